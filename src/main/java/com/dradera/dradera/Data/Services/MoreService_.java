/*
 * Subclass of MoreService that fills the mRest, mContext and mActivity fields from a Context and
 * runs getClientToken and getMore on the AndroidAnnotations BackgroundExecutor instead of on the
 * caller's thread. Each getInstance_ call builds a new object, and rebind swaps the Context and
 * repeats the same wiring. Results reach callers only through the listeners they pass in.
 */
package com.dradera.dradera.Data.Services;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.dradera.dradera.Data.API.RestHelper_;
import com.dradera.dradera.Data.Models.More;
import com.dradera.dradera.Data.Objects.AuthData;
import com.dradera.dradera.Utils.Listeners.FetchObjectListener;
import com.dradera.dradera.Utils.Listeners.OnReadyListener;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;

public final class MoreService_
    extends MoreService
{

    private Context context_;
    private Object rootFragment_;

    private MoreService_(Context context) {
        context_ = context;
        init_();
    }

    private MoreService_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
        init_();
    }

    public static MoreService_ getInstance_(Context context) {
        return new MoreService_(context);
    }

    public static MoreService_ getInstance_(Context context, Object rootFragment) {
        return new MoreService_(context, rootFragment);
    }

    /**
     * mActivity is set only when the Context is an Activity. With an application or service
     * Context a warning is logged and mActivity keeps whatever value it already had, which matters
     * after rebind.
     */
    private void init_() {
        mRest = RestHelper_.getInstance_(context_);
        mContext = context_;
        if (context_ instanceof Activity) {
            mActivity = ((Activity) context_);
        } else {
            Log.w("MoreService_", "Due to Context class "+ context_ .getClass() .getSimpleName()+", the @RootContext Activity won't be populated");
        }
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    @Override
    public void getClientToken(final OnReadyListener<AuthData> listener) {
        // The inherited method runs inside the executor task, so this call returns before anything
        // reaches the listener.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MoreService_.super.getClientToken(listener);
                } catch (Throwable e) {
                    // A Throwable from the inherited call is handed to the default uncaught
                    // exception handler, which on Android normally ends the process.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void getMore(final FetchObjectListener<List<More>> listener) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MoreService_.super.getMore(listener);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
