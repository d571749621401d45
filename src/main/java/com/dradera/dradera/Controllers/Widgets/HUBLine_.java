/*
 * Binds HUBLine to the widget_hub_line layout with the AndroidAnnotations notifier classes. After
 * the parent constructor reads attributes, init_ registers this view as a listener on its own
 * notifier. onFinishInflate inflates the layout into this view just once and fires the notifier.
 * That runs onViewChanged, which finds the label, type and value TextViews and then calls
 * afterViews. The build methods are for code creation: they construct and then call
 * onFinishInflate directly.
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

public final class HUBLine_ extends HUBLine
        implements HasViews, OnViewChangedListener {

    /**
     * Keeps the layout from being inflated a second time if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HUBLine_(Context context) {
        super(context);
        init_();
    }

    public HUBLine_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public HUBLine_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Calls onFinishInflate itself, so the returned view already has its children and bound
     * TextViews.
     */
    public static HUBLine build(Context context) {
        HUBLine_ instance_ = new HUBLine_(
                context
        );
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // With this as root, the inflated views become children of the row.
            inflate(getContext(), R.layout.widget_hub_line, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static current notifier is swapped to ours, this view is registered on it, and the
        // previous one is restored so other views keep their own.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked generic cast; the caller's target type decides whether it fails.
        return (T) findViewById(id);
    }

    public static HUBLine build(Context context, AttributeSet attrs) {
        HUBLine_ instance_ = new HUBLine_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static HUBLine build(Context context, AttributeSet attrs, int defStyle) {
        HUBLine_ instance_ = new HUBLine_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Assumes widget_hub_line has these ids; afterViews must follow so the stored strings
        // appear.
        tvLabel = ((TextView) hasViews.internalFindViewById(R.id.tvLabel));
        tvValue = ((TextView) hasViews.internalFindViewById(R.id.tvValue));
        tvType = ((TextView) hasViews.internalFindViewById(R.id.tvType));
        afterViews();
    }
}
