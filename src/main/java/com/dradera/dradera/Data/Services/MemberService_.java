/*
 * Process-wide singleton subclass of MemberService that runs getClientToken, getMember and
 * editProfile on the AndroidAnnotations BackgroundExecutor. The first getInstance_ call creates
 * and initialises the single instance from the application context. Later calls return that same
 * instance, whatever context they pass. init_ wires mRest and mContext only; unlike LotService_
 * there is no authService to set and no rebind.
 */
package com.dradera.dradera.Data.Services;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.dradera.dradera.Data.API.Requests.EditProfileRequest;
import com.dradera.dradera.Data.API.Responses.RegisterResponse;
import com.dradera.dradera.Data.API.RestHelper_;
import com.dradera.dradera.Data.Models.Member;
import com.dradera.dradera.Data.Objects.AuthData;
import com.dradera.dradera.Utils.Listeners.FetchObjectErrorListener;
import com.dradera.dradera.Utils.Listeners.FetchObjectListener;
import com.dradera.dradera.Utils.Listeners.OnReadyListener;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MemberService_
    extends MemberService {


    /**
     * Set once by the first getInstance_ call and never reset afterwards.
     */
    private static MemberService_ instance_;
    private Context context_;
    private Object rootFragment_;

    private MemberService_(Context context) {
        context_ = context;
    }

    private MemberService_(Context context, Object rootFragment) {
        context_ = context;
        rootFragment_ = rootFragment;
    }

    public static MemberService_ getInstance_(Context context) {
        if (instance_ == null) {
            // The notifier is swapped for null while the instance is built and init_ runs, then
            // restored, so the caller's notifier is left as it was.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // getApplicationContext() never returns an Activity, so init_ takes the warning branch
            // and mActivity stays unset.
            instance_ = new MemberService_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mRest = RestHelper_.getInstance_(context_);
        mContext = context_;
        if (context_ instanceof Activity) {
            mActivity = ((Activity) context_);
        } else {
            Log.w("MemberService_", ("Due to Context class " + context_.getClass().getSimpleName() + ", the @RootContext Activity won't be populated"));
        }
    }

    public void getClientToken(final OnReadyListener<AuthData> listener) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // Any Throwable from the parent call is passed to the thread's default
                    // uncaught-exception handler.
                    MemberService_.super.getClientToken(listener);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public void getMember(final int id, final FetchObjectListener<Member> listener) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    // The listener is called later by the parent's Retrofit callback, not by this
                    // task itself.
                    MemberService_.super.getMember(id, listener);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    public void editProfile(final EditProfileRequest request, final FetchObjectErrorListener<RegisterResponse> listener) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    MemberService_.super.editProfile(request, listener);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

}
