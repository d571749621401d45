/*
 * Subclasses ProfileFragment to supply its services, its layout and its view fields, and to move
 * two display methods onto the main thread. onCreate makes this fragment's notifier current, runs
 * init_ to register for view callbacks and fetch four service instances, and then puts the
 * previous notifier back. onCreateView inflates fragment_profile only when the superclass returns
 * no view. onViewCreated then fires onViewChanged, which binds each view by id, attaches the click
 * handlers and calls afterviews. onDestroyView drops every cached view until the next view is
 * created.
 */
package com.dradera.dradera.Controllers.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dradera.dradera.Data.Models.Member;
import com.dradera.dradera.Data.Services.AuthService_;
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

public final class ProfileFragment_
    extends ProfileFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the static current notifier so that registerOnViewChangedListener
        // in init_ adds this fragment to its own notifier. Restoring the previous notifier
        // afterwards limits that registration to this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so the service fields are already set when the
        // superclass onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // This returns null before onCreateView and after onDestroyView. That is why onViewChanged
        // checks each click target for null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes precedence. attachToRoot is false because the
        // fragment manager adds the returned view to the container itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_profile, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view fields are nulled so they do not outlive the destroyed view. onViewChanged
        // rebinds them when a new view is created.
        contentView_ = null;
        clLogin = null;
        tvName = null;
        tvMail = null;
        tvBids = null;
        tvWon = null;
        tvInvoices = null;
        tvAdress = null;
        tvPostalCode = null;
        tvPhone = null;
        tvAppVersion = null;
        tvAppVersionLogin = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Each service is looked up with the host activity, which getActivity returns here because
        // onCreate runs while the fragment is attached.
        mAnalyticsManager = AnalyticsManager_.getInstance_(getActivity());
        mAuthService = AuthService_.getInstance_(getActivity());
        mMemberService = MemberService_.getInstance_(getActivity());
        countryService = CountryService_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs onViewChanged with this fragment as the view source, after super.onViewCreated has
        // finished.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        // The cast is unchecked, and a class never passed to putBean yields null.
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to the field's type, and an id missing from the layout leaves that
        // field null.
        clLogin = ((ConstraintLayout) hasViews.internalFindViewById(R.id.clLogin));
        tvName = ((TextView) hasViews.internalFindViewById(R.id.tvName));
        tvMail = ((TextView) hasViews.internalFindViewById(R.id.tvMail));
        tvBids = ((TextView) hasViews.internalFindViewById(R.id.tvBids));
        tvWon = ((TextView) hasViews.internalFindViewById(R.id.tvWon));
        tvInvoices = ((TextView) hasViews.internalFindViewById(R.id.tvInvoices));
        tvAdress = ((TextView) hasViews.internalFindViewById(R.id.tvAdress));
        tvPostalCode = ((TextView) hasViews.internalFindViewById(R.id.tvPostalCode));
        tvPhone = ((TextView) hasViews.internalFindViewById(R.id.tvPhone));
        tvAppVersion = ((TextView) hasViews.internalFindViewById(R.id.tvAppVersion));
        tvAppVersionLogin = ((TextView) hasViews.internalFindViewById(R.id.tvAppVersionLogin));
        // These three views are used only as click targets, so they are kept in locals rather than
        // fields.
        View view_clEdit = hasViews.internalFindViewById(R.id.clEdit);
        View view_btnLogin = hasViews.internalFindViewById(R.id.btnLogin);
        View view_tvLogout = hasViews.internalFindViewById(R.id.tvLogout);
        if (view_clEdit!= null) {
            view_clEdit.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProfileFragment_.this.edit();
                }

            })
            ;
        }
        if (view_btnLogin!= null) {
            view_btnLogin.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProfileFragment_.this.login();
                }

            })
            ;
        }
        if (view_tvLogout!= null) {
            view_tvLogout.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ProfileFragment_.this.logout();
                }

            })
            ;
        }
        // afterviews runs last, once every view field and click listener is in place.
        afterviews();
    }

    @Override
    void showMember(final Member member, final String countryOverride) {
        // The superclass showMember is passed to UiThreadExecutor with an empty id and no delay,
        // so it runs on the main thread whichever thread calls this method.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                // member and countryOverride are final so that the Runnable can capture them.
                ProfileFragment_.super.showMember(member, countryOverride);
            }

        }
        , 0L);
    }

    @Override
    void showAppVersion() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ProfileFragment_.super.showAppVersion();
            }

        }
        , 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ProfileFragment>
    {


        @Override
        public ProfileFragment build() {
            // Copies the builder's argument bundle into a new ProfileFragment_ and returns it
            // typed as the base class.
            ProfileFragment_ fragment_ = new ProfileFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
