/*
 * Keeps one process-wide CurrencyHelper instance. The first getInstance_ call builds it with the
 * application Context, clearing the view-change notifier during construction and restoring it
 * afterwards. Later calls return the same object and ignore their Context.
 */
package com.dradera.dradera.Utils.Helpers;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CurrencyHelper_
    extends CurrencyHelper
{

    private static CurrencyHelper_ instance_;
    private Context context_;
    private Object rootFragment_;

    private CurrencyHelper_(Context context) {
        context_ = context;
    }

    private CurrencyHelper_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static CurrencyHelper_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new CurrencyHelper_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
    }

}
