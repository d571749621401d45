/*
 * Subclass of CountryService that supplies the REST helper and context and runs getClientToken and
 * getCountries on BackgroundExecutor tasks. getInstance_ creates one instance on the application
 * context and calls init_ once, and later calls return that same instance. A Throwable thrown by a
 * wrapped call is handed to the default uncaught exception handler.
 */
package com.dradera.dradera.Data.Services;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.dradera.dradera.Data.API.RestHelper_;
import com.dradera.dradera.Data.Objects.AuthData;
import com.dradera.dradera.Utils.Listeners.FetchObjectListener;
import com.dradera.dradera.Utils.Listeners.OnReadyListener;

import java.util.LinkedHashMap;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CountryService_
    extends CountryService
{

    private Context context_;
    private Object rootFragment_;
    /**
     * Once this is set, later context arguments to getInstance_ are ignored.
     */
    private static CountryService_ instance_;

    private CountryService_(Context context) {
        context_ = context;
    }

    private CountryService_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static CountryService_ getInstance_(Context context) {
        if (instance_ == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new CountryService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // Unlike AuthService_, no LotService is wired here; only the base fields are set.
        mRest = RestHelper_.getInstance_(context_);
        mContext = context_;
        if (context_ instanceof Activity) {
            mActivity = ((Activity) context_);
        } else {
            Log.w("CountryService_", ("Due to Context class "+ context_ .getClass().getSimpleName())+", the @RootContext Activity won't be populated");
        }
    }

    @Override
    public void getClientToken(final OnReadyListener<AuthData> listener) {
        // Runs the inherited getClientToken on the executor, with zero delay.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CountryService_.super.getClientToken(listener);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void getCountries(final FetchObjectListener<LinkedHashMap<String, String>> listener) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    CountryService_.super.getCountries(listener);
                } catch (Throwable e) {
                    // Only exceptions thrown synchronously inside getCountries end up here;
                    // failures of the request arrive through the listener's error.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
