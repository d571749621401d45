/*
 * Subclass of RegisterNawActivity that does the wiring its annotations ask for. In onCreate it
 * registers itself for view-change notifications, gets the analytics, auth and country service
 * instances, and copies the email and phone extras. Each setContentView then fires onViewChanged,
 * which binds the view fields, attaches click listeners and finally calls afterViews. The parent's
 * @UiThread methods and the loading methods are overridden to hand their work to UiThreadExecutor.
 * IntentBuilder_ builds the intent that starts this class, with email and phone as extras.
 */
package com.dradera.dradera.Controllers.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.dradera.dradera.Data.Services.AuthService_;
import com.dradera.dradera.Data.Services.CountryService_;
import com.dradera.dradera.R;
import com.dradera.dradera.analytics.AnalyticsManager_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The concrete activity to start; it supplies the view binding, bean storage and UI-thread
 * dispatch for the parent.
 */
public final class RegisterNawActivity_
    extends RegisterNawActivity
    implements BeanHolder, HasViews, OnViewChangedListener
{


    /**
     * Installed as the current notifier only during init_, so registerOnViewChangedListener
     * attaches this activity to its own notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the notifier is swapped in, init_ registers the listener and injects
        // services and extras, super.onCreate runs, and the previous notifier is restored.
        // Services and extras are therefore set before any view callback.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the setContentView override, which notifies the listener, binds the views
        // and runs afterViews.
        setContentView(R.layout.activity_register_naw);
    }

    /**
     * Lookup used by onViewChanged through the HasViews interface.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each service comes from getInstance_ with this activity as context.
        mAnalyticsManager = AnalyticsManager_.getInstance_(this);
        mAuthservice = AuthService_.getInstance_(this);
        countryService = CountryService_.getInstance_(this);
        injectExtras_();
    }

    /**
     * All three setContentView variants notify after the layout is set, so the view fields are
     * rebound on every call.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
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

    /**
     * Builders that start this activity from a Context or a support Fragment.
     */
    public static RegisterNawActivity_.IntentBuilder_ intent(Context context) {
        return new RegisterNawActivity_.IntentBuilder_(context);
    }

    public static RegisterNawActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new RegisterNawActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * One bean per class: getBean returns null for a class never stored, and putBean replaces an
     * earlier instance.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getBean(Class<T> type) {
        return ((T) beans_.get(type));
    }

    @Override
    public <T> void putBean(Class<T> type, T instance) {
        beans_.put(type, instance);
    }

    /**
     * Binds every view field, including loader and tvLoadingText used by the loading calls. A
     * listener is attached only when its view is found, and afterViews runs last so it sees the
     * bound fields.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        loader = hasViews.internalFindViewById(R.id.loader);
        tvLoadingText = hasViews.internalFindViewById(R.id.tvLoadingText);
        etName = hasViews.internalFindViewById(R.id.etName);
        etLastName = hasViews.internalFindViewById(R.id.etLastName);
        etAddress = hasViews.internalFindViewById(R.id.etAddress);
        etPostal = hasViews.internalFindViewById(R.id.etPostal);
        etCity = hasViews.internalFindViewById(R.id.etCity);
        etCountry = hasViews.internalFindViewById(R.id.etCountry);
        rgGender = hasViews.internalFindViewById(R.id.rgGender);
        btnSave = hasViews.internalFindViewById(R.id.btnSave);
        View view_back = hasViews.internalFindViewById(R.id.tvBack);
        View view_country = hasViews.internalFindViewById(R.id.clCountry);
        if (btnSave!= null) {
            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterNawActivity_.this.save();
                }
            });
        }
        if (view_back!= null) {
            view_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterNawActivity_.this.back();
                }
            });
        }
        if (view_country!= null) {
            view_country.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterNawActivity_.this.selectCountry();
                }
            });
        }
        // A click on the country field goes to selectCountryProxy, which opens the same picker as
        // the row.
        if (etCountry!= null) {
            etCountry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterNawActivity_.this.selectCountryProxy();
                }
            });
        }
        afterViews();
    }

    public final static String EMAIL_EXTRA = "email";
    public final static String PHONE_EXTRA = "phone";

    /**
     * A missing key leaves that field unchanged, null on first creation; no extras bundle at all
     * changes nothing.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(EMAIL_EXTRA)) {
                email = ((String) extras_.getString(EMAIL_EXTRA));
            }
            if (extras_.containsKey(PHONE_EXTRA)) {
                phone = ((String) extras_.getString(PHONE_EXTRA));
            }
        }
    }

    /**
     * A new intent refreshes email and phone; keys it lacks keep their old values.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public void startLoading() {
        // Hands the parent's method to UiThreadExecutor with an empty id and zero delay, so it
        // runs on the UI thread even when called from a service callback.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RegisterNawActivity_.super.startLoading();
            }
        }, 0L);
    }

    @Override
    public void stopLoading() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RegisterNawActivity_.super.stopLoading();
            }
        }, 0L);
    }

    /**
     * The argument is final so the Runnable can capture it; the same pattern covers showError,
     * setCountry and setCountryError.
     */
    @Override
    void showDone(final boolean mailSent) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RegisterNawActivity_.super.showDone(mailSent);
            }
        }, 0L);
    }

    @Override
    void showError(final String error) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RegisterNawActivity_.super.showError(error);
            }
        }, 0L);
    }

    @Override
    void setCountry(final String country) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RegisterNawActivity_.super.setCountry(country);
            }
        }, 0L);
    }

    @Override
    void setCountryError(final String error) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                RegisterNawActivity_.super.setCountryError(error);
            }
        }, 0L);
    }

    /**
     * Fluent intent builder aimed at RegisterNawActivity_, so the wiring above always runs.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<RegisterNawActivity_.IntentBuilder_>
    {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RegisterNawActivity_.class);
        }

        /**
         * Uses the fragment's activity as context and keeps the fragment, so startForResult can
         * deliver the result to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), RegisterNawActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * A fragment starts the activity itself. Otherwise an Activity context uses ActivityCompat
         * with the last options, and any other context falls back to startActivity, where
         * requestCode is dropped.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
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

        /**
         * Both setters store their value under the same key that injectExtras_ reads.
         */
        public RegisterNawActivity_.IntentBuilder_ email(String email) {
            return super.extra(EMAIL_EXTRA, email);
        }

        public RegisterNawActivity_.IntentBuilder_ phone(String phone) {
            return super.extra(PHONE_EXTRA, phone);
        }

    }

}
