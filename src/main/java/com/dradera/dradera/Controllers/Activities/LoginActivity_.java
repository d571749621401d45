/*
 * Wraps LoginActivity so that analytics, the auth service and a lot service are injected, the
 * login form is bound and one slow task is moved off the main thread. After the notifier setup in
 * onCreate, setting the layout calls onViewChanged. That callback fills the loader, loading text,
 * username and password fields, connects four click targets to login, back, register and
 * forgot_password, and finally calls afterViews. startLoading and stopLoading are posted to the
 * main thread, while sendLegacyFollowedLots runs its superclass work on a background executor.
 * IntentBuilder_ launches this class from a context or a fragment.
 */
package com.dradera.dradera.Controllers.Activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.dradera.dradera.Data.Services.AuthService_;
import com.dradera.dradera.Data.Services.LotService;
import com.dradera.dradera.Data.Services.LotService_;
import com.dradera.dradera.R;
import com.dradera.dradera.analytics.AnalyticsManager_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * AndroidAnnotations subclass of LoginActivity: injects the services, binds the form and its
 * buttons, and runs the legacy follow upload in the background.
 */
public final class LoginActivity_
    extends LoginActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Private to this activity. init_ adds the activity as a listener during onCreate, so
     * notifyViewChanged calls onViewChanged once per layout set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ runs inside the notifier swap and before super.onCreate, so the services exist
        // there and the registration goes to this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restored right after super.onCreate, so the swap covers only init_ and the superclass
        // setup.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Binds the views and ends in afterViews, which builds the validator.
        setContentView(R.layout.activity_login);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mAnalyticsManager = AnalyticsManager_.getInstance_(this);
        mAuthService = AuthService_.getInstance_(this);
        // LotService_ is given null as its second argument; the instance is kept in the lotService
        // field.
        lotService = LotService_.getInstance_(this, null);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every layout change repeats the binding and afterViews, so a second setContentView would
        // attach the click listeners again and rerun afterViews.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static LoginActivity_.IntentBuilder_ intent(Context context) {
        return new LoginActivity_.IntentBuilder_(context);
    }

    public static LoginActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new LoginActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public<T >T getBean(Class<T> beanClass) {
        return ((T) beans_ .get(beanClass));
    }

    @Override
    public<T >void putBean(Class<T> beanClass, T bean) {
        beans_ .put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        this.loader = hasViews.internalFindViewById(R.id.loader);
        this.tvLoadingText = hasViews.internalFindViewById(R.id.tvLoadingText);
        // Assigned without a null check, so an id missing from activity_login leaves the field
        // null.
        this.etUsername = hasViews.internalFindViewById(R.id.etUsername);
        this.etPassword = hasViews.internalFindViewById(R.id.etPassword);
        View view_btnLogin = hasViews.internalFindViewById(R.id.btnLogin);
        View view_btnBack = hasViews.internalFindViewById(R.id.btnBack);
        View view_btnRegisterIntent = hasViews.internalFindViewById(R.id.btnRegisterIntent);
        View view_textViewBtnForgotPasswordIntent = hasViews.internalFindViewById(R.id.textViewBtnForgotPasswordIntent);
        // Each click target is optional, and a missing one is skipped. Each listener calls back
        // into the activity through LoginActivity_.this.
        if (view_btnLogin!= null) {
            view_btnLogin.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.login();
                }

            }
            );
        }
        if (view_btnBack!= null) {
            view_btnBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.back();
                }

            }
            );
        }
        if (view_btnRegisterIntent!= null) {
            view_btnRegisterIntent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.register();
                }

            }
            );
        }
        if (view_textViewBtnForgotPasswordIntent!= null) {
            view_textViewBtnForgotPasswordIntent.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.forgot_password();
                }

            }
            );
        }
        // Last step, after all fields and listeners exist.
        afterViews();
    }

    @Override
    public void startLoading() {
        // UiThreadExecutor posts the super call with no delay, so the loader may be shown from a
        // background task. The superclass code runs on the main thread after this returns.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LoginActivity_.super.startLoading();
            }

        }
        , 0);
    }

    @Override
    public void stopLoading() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LoginActivity_.super.stopLoading();
            }

        }
        , 0);
    }

    @Override
    void sendLegacyFollowedLots(final LotService lotService) {
        // The call returns at once and the super method runs on a BackgroundExecutor thread, so
        // callers cannot wait on it or catch its exceptions. lotService is captured as a final
        // parameter for the task.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    LoginActivity_.super.sendLegacyFollowedLots(lotService);
                } catch (Throwable throwable){
                    // Using default handler to let the developer know an exception happened
                    // inside a background executor task.
                    Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
                    handler.uncaughtException(Thread.currentThread(), throwable);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<LoginActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LoginActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // fragment.getActivity() supplies the context, so the fragment must already be
            // attached. The fragment is kept so startForResult can start through it.
            super(fragment.getActivity(), LoginActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Fragment builders deliver the result to the fragment, and an Activity context gets
            // it with the options last set on the builder. A plain Context has no caller for a
            // result, so requestCode is not used.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
