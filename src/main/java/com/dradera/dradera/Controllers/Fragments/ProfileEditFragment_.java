/*
 * Connects `ProfileEditFragment` to the AndroidAnnotations runtime. The builder puts the `Member`
 * into the fragment arguments. `onCreate` reads that argument back and fetches the analytics,
 * member and country service singletons. `onCreateView` inflates the layout, and `onViewCreated`
 * triggers `onViewChanged`. That method binds every view, attaches the click handlers and finally
 * calls `afterviews`. The UI methods are overridden to run on the UI thread via
 * `UiThreadExecutor`, and `onDestroyView` nulls the view references so the base class's null
 * checks skip work once the view is gone.
 */
package com.dradera.dradera.Controllers.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.dradera.dradera.Data.Models.Member;
import com.dradera.dradera.Data.Services.CountryService_;
import com.dradera.dradera.Data.Services.MemberService_;
import com.dradera.dradera.R;
import com.dradera.dradera.analytics.AnalyticsManager_;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileEditFragment_
        extends ProfileEditFragment
        implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * Collects the listeners registered during `init_`; `onViewCreated` uses it to fire
     * `onViewChanged`.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final static String MEMBER_ARG = "member";
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier so the registration inside `init_` lands here, then
        // restores the previous notifier so other objects keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View>T internalFindViewById(int id) {
        // Returns null before `onCreateView` and after `onDestroyView`, so views bound at those
        // times stay null.
        return (contentView_ == null)?null:((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only if the superclass did not already supply a view.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_edit_profile, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, `btnSave`, `etCountry` and the other fields are null, so late callbacks such
        // as `setCountry` do nothing to the view.
        contentView_ = null;
        etName = null;
        etLastName = null;
        etMail = null;
        etPhone = null;
        etAddress = null;
        etAddressSecond = null;
        etPostal = null;
        etCity = null;
        etCountry = null;
        clCountry = null;
        rgGender = null;
        btnSave = null;
        nsvMain = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs in `onCreate`, before any view exists, so `member` is already set when `afterviews`
        // checks it.
        injectFragmentArguments_();
        mAnalyticsManager= AnalyticsManager_.getInstance_(getActivity());
        memberService = MemberService_.getInstance_(getActivity());
        countryService = CountryService_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls `onViewChanged` on the listener registered in `init_`, which is this fragment.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T>T getBean(Class<T> clazz) {
        // Beans are keyed by class; a class that was never put returns null.
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T>void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @Override
    public void onViewChanged(HasViews hasViews) {
        etName = ((EditText) hasViews.internalFindViewById(R.id.etName));
        etLastName = ((EditText) hasViews.internalFindViewById(R.id.etLastName));
        etMail = ((EditText) hasViews.internalFindViewById(R.id.etMail));
        etPhone = ((EditText) hasViews.internalFindViewById(R.id.etPhone));
        etAddress = ((EditText) hasViews.internalFindViewById(R.id.etAddress));
        etAddressSecond = ((EditText) hasViews.internalFindViewById(R.id.etAddressSecond));
        etPostal = ((EditText) hasViews.internalFindViewById(R.id.etPostal));
        etCity = ((EditText) hasViews.internalFindViewById(R.id.etCity));
        etCountry = ((TextView) hasViews.internalFindViewById(R.id.etCountry));
        clCountry = hasViews.internalFindViewById(R.id.clCountry);
        rgGender = ((RadioGroup) hasViews.internalFindViewById(R.id.rgGender));
        btnSave = ((Button) hasViews.internalFindViewById(R.id.btnSave));
        nsvMain = ((NestedScrollView) hasViews.internalFindViewById(R.id.nsvMain));
        // The back view is kept only locally, for its click handler.
        View view_tvBack = hasViews.internalFindViewById(R.id.tvBack);
        if (clCountry!= null) {
            clCountry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProfileEditFragment_.this.selectCountry();
                }
            });
        }
        if (btnSave!= null) {
            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProfileEditFragment_.this.editProfile();
                }
            });
        }
        if (view_tvBack!= null) {
            view_tvBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ProfileEditFragment_.this.back();
                }
            });
        }
        // Called last, so all views are bound and handlers attached before `loadMember` fills the
        // fields.
        afterviews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            if (args.containsKey(MEMBER_ARG)) {
                // If the key is absent, `member` stays null and `afterviews` skips loading the
                // form.
                member = ((Member) args.getParcelable(MEMBER_ARG));
            }
        }
    }

    @Override
    protected void updateScrollToTop() {
        // Runs the base scroll on the UI thread 500 ms later rather than at once.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProfileEditFragment_.super.updateScrollToTop();
            }
        }, 500L);
    }

    @Override
    void loadMember(final Member member) {
        // Routes the call through the UI thread, so the view updates in the base method run there
        // whichever thread calls it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProfileEditFragment_.super.loadMember(member);
            }
        }, 0L);
    }

    @Override
    void setCountry(final String country) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProfileEditFragment_.super.setCountry(country);
            }
        }, 0L);
    }

    @Override
    void showDone() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProfileEditFragment_.super.showDone();
            }
        }, 0L);
    }

    @Override
    void showError(final String error) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ProfileEditFragment_.super.showError(error);
            }
        }, 0L);
    }

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, ProfileEditFragment> {


        @Override
        public ProfileEditFragment build() {
            // Always creates this subclass, so argument injection and view binding apply to the
            // built fragment.
            ProfileEditFragment_ fragment_ = new ProfileEditFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ member(Member member) {
            // Stored as a Parcelable under `MEMBER_ARG`; `injectFragmentArguments_` reads it back.
            args.putParcelable(MEMBER_ARG, member);
            return this;
        }
    }
}
