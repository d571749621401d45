/*
 * Extends AuctionListFragment with the lifecycle wiring that fills its services and views.
 * onCreate runs init_, which registers this fragment for view callbacks, takes the analytics,
 * auth, auction and lot service instances and then calls afterInject. onCreateView keeps the
 * content view so lookups can search it. onViewCreated then fires onViewChanged, which binds the
 * eight view fields, attaches the tab and login click handlers and calls afterviews. showAuctions
 * and setLoginRequired are handed to the main thread through UiThreadExecutor, and the builder
 * creates this subclass so that all of this wiring applies.
 */
package com.dradera.dradera.Controllers.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.dradera.dradera.Data.Models.Auction;
import com.dradera.dradera.Data.Services.AuctionService_;
import com.dradera.dradera.Data.Services.AuthService_;
import com.dradera.dradera.Data.Services.LotService_;
import com.dradera.dradera.R;
import com.dradera.dradera.analytics.AnalyticsManager_;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AuctionListFragment_
    extends AuctionListFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered during init_; they are only called when onViewCreated fires
     * this notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Backs getBean and putBean, keyed by class, so each class holds one bean and a second put for
     * the same class replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current one, so the registerOnViewChangedListener
        // call in init_ attaches to it; the previous notifier is restored after super.onCreate so
        // later registrations go elsewhere.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate, so the services and afterInject are already set up when the
        // superclass onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView; the null checks in
        // onViewChanged then skip attaching listeners.
        return ((T)((contentView_ == null)?null:contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view returned by the superclass takes precedence, and the layout is only inflated when
        // it returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_auction_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every reference into the destroyed hierarchy; onViewChanged binds fresh views if a
        // view is created again.
        contentView_ = null;
        tvActive = null;
        tvUpcoming = null;
        tvClosed = null;
        layoutLoginRequired = null;
        rvAuctions = null;
        nsvScroll = null;
        etSearch = null;
        tvEmpty = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        mAnalyticsManager = AnalyticsManager_.getInstance_(getActivity());
        mAuthService = AuthService_.getInstance_(getActivity());
        // The auction and lot services receive this fragment as well as the activity.
        mAuctionService = AuctionService_.getInstance_(getActivity(), this);
        mLotService = LotService_.getInstance_(getActivity(), this);
        // Called only after all four service fields are assigned.
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Calls onViewChanged on the registered listener, this fragment, after contentView_ has
        // been set by onCreateView.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AuctionListFragment_.FragmentBuilder_ builder() {
        return new AuctionListFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null when no bean of that class was put; the cast is unchecked.
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup yields null when the id is missing from the layout, and a view of another type
        // makes the cast throw ClassCastException.
        tvActive = ((TextView) hasViews.internalFindViewById(R.id.tvActive));
        tvUpcoming = ((TextView) hasViews.internalFindViewById(R.id.tvUpcoming));
        tvClosed = ((TextView) hasViews.internalFindViewById(R.id.tvClosed));
        layoutLoginRequired = hasViews.internalFindViewById(R.id.layoutLoginRequired);
        rvAuctions = ((RecyclerView) hasViews.internalFindViewById(R.id.rvAuctions));
        nsvScroll = ((NestedScrollView) hasViews.internalFindViewById(R.id.nsvScroll));
        etSearch = ((EditText) hasViews.internalFindViewById(R.id.etSearch));
        tvEmpty = ((TextView) hasViews.internalFindViewById(R.id.tvEmpty));
        View view_btnLoginButton = hasViews.internalFindViewById(R.id.btnLoginButton);
        // A missing view is left without a handler instead of failing.
        if (tvActive!= null) {
            tvActive.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AuctionListFragment_.this.switchToActiveType();
                }

            }
            );
        }
        if (tvUpcoming!= null) {
            tvUpcoming.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AuctionListFragment_.this.switchToUpcomingType();
                }

            }
            );
        }
        if (tvClosed!= null) {
            tvClosed.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AuctionListFragment_.this.switchToClosedType();
                }

            }
            );
        }
        if (view_btnLoginButton!= null) {
            view_btnLoginButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    AuctionListFragment_.this.goToProfile();
                }

            }
            );
        }
        // Runs only after every view field is bound and every handler is attached.
        afterviews();
    }

    @Override
    protected void showAuctions(final List<Auction> auctions, final AuctionListFragment.AuctionStatus status) {
        // The superclass method always executes on the main thread, with no delay, whatever thread
        // calls this override.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AuctionListFragment_.super.showAuctions(auctions, status);
            }

        }
        , 0L);
    }

    @Override
    protected void setLoginRequired() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AuctionListFragment_.super.setLoginRequired();
            }

        }
        , 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<AuctionListFragment_.FragmentBuilder_, AuctionListFragment>
    {


        @Override
        public AuctionListFragment build() {
            // Creates this subclass rather than the base class and gives it the accumulated
            // arguments.
            AuctionListFragment_ fragment_ = new AuctionListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
