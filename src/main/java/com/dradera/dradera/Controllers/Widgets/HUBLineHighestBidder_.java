/*
 * Binds HUBLineHighestBidder to the widget_hub_line_highest_bidder layout through the
 * AndroidAnnotations view-notifier API. Each constructor lets the parent read its attributes, then
 * registers this object as a listener on a private notifier. The first onFinishInflate inflates
 * the layout as children of this view and fires that notifier. That makes onViewChanged look up
 * the three TextViews and call afterViews. The static build methods construct an instance and call
 * onFinishInflate themselves, which is the path for creating the row in code rather than from XML.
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

public final class HUBLineHighestBidder_ extends HUBLineHighestBidder
        implements HasViews, OnViewChangedListener {

    /**
     * Set on first inflation so a repeated onFinishInflate call adds no duplicate children.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public HUBLineHighestBidder_(Context context) {
        super(context);
        init_();
    }

    public HUBLineHighestBidder_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public HUBLineHighestBidder_(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init_();
    }

    /**
     * Code-built views get no inflation callback of their own, so this calls onFinishInflate to
     * inflate and bind before returning.
     */
    public static HUBLineHighestBidder build(Context context) {
        HUBLineHighestBidder_ instance_ = new HUBLineHighestBidder_(
                context
        );
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Attaches the layout's views under this LinearLayout, which lets findViewById reach
            // the ids looked up in onViewChanged.
            inflate(getContext(), R.layout.widget_hub_line_highest_bidder, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // replaceNotifier installs this view's notifier as current and returns the previous one,
        // so registration lands on ours and the prior notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a view of the wrong class fails only where the result is assigned.
        return (T) findViewById(id);
    }

    public static HUBLineHighestBidder build(Context context, AttributeSet attrs) {
        HUBLineHighestBidder_ instance_ = new HUBLineHighestBidder_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static HUBLineHighestBidder build(Context context, AttributeSet attrs, int defStyle) {
        HUBLineHighestBidder_ instance_ = new HUBLineHighestBidder_(context, attrs, defStyle);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The layout must contain these three ids; afterViews then fills them from the fields
        // loaded by the parent's init.
        tvLabel = ((TextView) hasViews.internalFindViewById(R.id.tvLabel));
        tvValue = ((TextView) hasViews.internalFindViewById(R.id.tvValue));
        tvType = ((TextView) hasViews.internalFindViewById(R.id.tvType));
        afterViews();
    }
}
