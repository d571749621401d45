/*
 * Lazily creates one AnalyticsManager_ on first request and hands that same instance to every
 * later caller. The application context is stored, but the Firebase client comes from
 * DradeRaApplication.APP in the parent constructor.
 */
package com.dradera.dradera.analytics;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AnalyticsManager_
    extends AnalyticsManager
{

    private static AnalyticsManager_ instance_;
    private Context context_;
    private Object rootFragment_;

    private AnalyticsManager_(Context context) {
        context_ = context;
    }

    private AnalyticsManager_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static AnalyticsManager_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view-change notifier is swapped out for null during construction and the
            // previous one is put back afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new AnalyticsManager_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
