/*
 * Binds InfoLine to the widget_info_line layout using the AndroidAnnotations notifier API. Each
 * constructor lets InfoLine read its attributes and then registers this view with a private
 * notifier. onFinishInflate inflates the layout into this row once and fires that notifier.
 * onViewChanged then resolves the label and value TextViews and calls afterViews. The build
 * methods create an instance and call onFinishInflate directly for views made in code.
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

public final class InfoLine_ extends InfoLine
        implements HasViews, OnViewChangedListener {

    /**
     * Ensures a second onFinishInflate call neither inflates again nor re-notifies.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public InfoLine_(Context context) {
        super(context);
        init_();
    }

    public InfoLine_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public InfoLine_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Runs onFinishInflate here because a view built in code gets no inflation callback.
     */
    public static InfoLine build(Context context) {
        InfoLine_ instance_ = new InfoLine_(
                context
        );
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The row itself is the root, so the inflated views join it as children.
            inflate(getContext(), R.layout.widget_info_line, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This view's notifier is installed temporarily so the registration reaches it, and the
        // previous current notifier is then restored.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; the caller's expected type is not verified here.
        return (T) findViewById(id);
    }

    public static InfoLine build(Context context, AttributeSet attrs) {
        InfoLine_ instance_ = new InfoLine_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static InfoLine build(Context context, AttributeSet attrs, int defStyle) {
        InfoLine_ instance_ = new InfoLine_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Requires tvLabel and tvValue in widget_info_line; afterViews then displays the stored
        // strings.
        tvLabel = ((TextView) hasViews.internalFindViewById(R.id.tvLabel));
        tvValue = ((TextView) hasViews.internalFindViewById(R.id.tvValue));
        afterViews();
    }
}
