/*
 * Keeps one process-wide SignalRService instance, so every caller of getInstance_ shares the same
 * stored connection. The first call builds it with the application Context, clearing the
 * view-change notifier during construction and restoring it afterwards. Later calls ignore the
 * Context they pass.
 */
package com.dradera.dradera.Data.Services;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SignalRService_
    extends SignalRService
{

    private static SignalRService_ instance_;
    private Context context_;
    private Object rootFragment_;

    private SignalRService_(Context context) {
        context_ = context;
    }

    private SignalRService_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static SignalRService_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new SignalRService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
