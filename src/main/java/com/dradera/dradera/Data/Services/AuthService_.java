/*
 * Subclass of AuthService that supplies its dependencies and moves each network entry point off
 * the caller's thread. getInstance_ builds one shared instance on the application context and runs
 * init_ once to set the REST helper, the LotService, the context and, when possible, the activity.
 * Each overridden call queues a BackgroundExecutor task that runs the AuthService version. A
 * Throwable thrown by that call goes to the default uncaught exception handler instead of being
 * lost. The storage getters and logout are not overridden and run on the caller's thread.
 */
package com.dradera.dradera.Data.Services;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.dradera.dradera.Data.API.Requests.LoginRequest;
import com.dradera.dradera.Data.API.Requests.RegisterNAWRequest;
import com.dradera.dradera.Data.API.Requests.RegisterRequest;
import com.dradera.dradera.Data.API.Responses.LoginResponse;
import com.dradera.dradera.Data.API.Responses.RegisterResponse;
import com.dradera.dradera.Data.API.RestHelper_;
import com.dradera.dradera.Data.Objects.AuthData;
import com.dradera.dradera.Utils.Listeners.FetchObjectErrorListener;
import com.dradera.dradera.Utils.Listeners.OnReadyListener;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AuthService_
    extends AuthService
{

    private Context context_;
    /**
     * Only the two-argument constructor sets this. getInstance_ uses the one-argument constructor,
     * so the field stays null and LotService_ receives null.
     */
    private Object rootFragment_;
    /**
     * Once this is set, getInstance_ returns it and ignores any later context argument.
     */
    private static AuthService_ instance_;

    private AuthService_(Context context) {
        context_ = context;
    }

    private AuthService_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static AuthService_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current notifier is swapped out while the instance is built and put back
            // afterwards, so the caller's notifier is the same once getInstance_ returns.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is kept rather than the context passed in, so the singleton
            // holds no reference to a short-lived Activity.
            instance_ = new AuthService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        // All base fields are set here, before any service method can run, because getInstance_
        // calls init_ directly after construction.
        mRest = RestHelper_.getInstance_(context_);
        lotService = LotService_.getInstance_(context_, rootFragment_);
        mContext = context_;
        // When the context is not an Activity, mActivity stays null and a warning is logged
        // instead.
        if (context_ instanceof Activity) {
            mActivity = ((Activity) context_);
        } else {
            Log.w("AuthService_", ("Due to Context class "+ context_ .getClass().getSimpleName())+", the @RootContext Activity won't be populated");
        }
    }

    @Override
    public void getClientToken(final OnReadyListener<AuthData> listener) {
        // Zero delay, so the task runs as soon as the executor takes it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AuthService_.super.getClientToken(listener);
                } catch (Throwable e) {
                    // Only exceptions thrown while the call is being queued reach this catch;
                    // Retrofit callbacks run later, outside this try.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void login(final LoginRequest loginRequest, final FetchObjectErrorListener<List<LoginResponse>> listener) {
        // Only the sending of the request moves off the caller's thread; the listener is still
        // called from Retrofit's callback, not from this task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AuthService_.super.login(loginRequest, listener);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void register(final RegisterRequest registerRequest, final FetchObjectErrorListener<RegisterResponse> listener) {
        // Same background dispatch as login; the listener timing still follows the Retrofit
        // callback.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AuthService_.super.register(registerRequest, listener);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void registerNAW(final RegisterNAWRequest registerRequest, final FetchObjectErrorListener<RegisterResponse> listener) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AuthService_.super.registerNAW(registerRequest, listener);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void sendRegistrationConfirmation(final String email, final FetchObjectErrorListener<RegisterResponse> listener) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AuthService_.super.sendRegistrationConfirmation(email, listener);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void forgotPassword(final String email, final FetchObjectErrorListener<String> listener) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
            @Override
            public void execute() {
                try {
                    AuthService_.super.forgotPassword(email, listener);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
