/*
 * Lazily creates one shared RestHelper_ and hands it out from getInstance_; init_ then fills mApp
 * from the application singleton.
 */
package com.dradera.dradera.Data.API;

import android.content.Context;

import com.dradera.dradera.Utils.DradeRaApplication_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RestHelper_
    extends RestHelper
{

    private Context context_;
    private Object rootFragment_;

    private RestHelper_(Context context) {
        context_ = context;
    }

    private RestHelper_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    private static RestHelper_ instance_;

    public static RestHelper_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view notifier is cleared during construction and restored afterwards;
            // the instance keeps the application context rather than the caller's, so it outlives
            // any single screen.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new RestHelper_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mApp = DradeRaApplication_.getInstance();
    }

}
