/*
 * Binds HUBMessageLine to the widget_message_line layout through the AndroidAnnotations notifier
 * API. Construction first lets the parent read its attributes; init_ then registers this view on a
 * private notifier. The first onFinishInflate inflates the layout under this view and fires the
 * notifier. onViewChanged then finds the label and value TextViews and calls afterViews. The build
 * methods construct an instance and run onFinishInflate directly for rows made in code.
 */
package com.dradera.dradera.Controllers.Widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.dradera.dradera.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HUBMessageLine_ extends HUBMessageLine
        implements HasViews, OnViewChangedListener {

    /**
     * Flips on the first inflation so later onFinishInflate calls skip inflating and notifying.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HUBMessageLine_(Context context) {
        super(context);
        init_();
    }

    public HUBMessageLine_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public HUBMessageLine_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Constructing in code triggers no inflation callback, so this calls onFinishInflate before
     * returning.
     */
    public static HUBMessageLine build(Context context) {
        HUBMessageLine_ instance_ = new HUBMessageLine_(
                context
        );
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Places the layout's views under this row so its ids resolve through findViewById.
            inflate(getContext(), R.layout.widget_message_line, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier returns the notifier it displaced, letting registration target ours and
        // the old one be reinstated right after.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so a mismatched view type fails at the caller's assignment.
        return (T) findViewById(id);
    }

    public static HUBMessageLine build(Context context, AttributeSet attrs) {
        HUBMessageLine_ instance_ = new HUBMessageLine_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static HUBMessageLine build(Context context, AttributeSet attrs, int defStyle) {
        HUBMessageLine_ instance_ = new HUBMessageLine_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Only two lookups, since this row has no type view; afterViews then shows the stored
        // label and value.
        tvLabel = ((TextView) hasViews.internalFindViewById(R.id.tvLabel));
        tvValue = ((TextView) hasViews.internalFindViewById(R.id.tvValue));
        afterViews();
    }
}
