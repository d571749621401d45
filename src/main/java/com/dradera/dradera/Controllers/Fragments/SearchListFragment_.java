/*
 * Subclasses SearchListFragment to read its search-term argument, supply its services and views,
 * and run showLots on the main thread. onCreate makes this fragment's notifier current while init_
 * registers the fragment, reads the arguments, fetches the services and then calls afterInject.
 * onCreateView inflates fragment_search_list only when the superclass returns no view, and
 * onViewCreated triggers onViewChanged. onViewChanged binds rvLots, nsvScroll and etSearch, wires
 * the back arrow and calls afterviews, which starts the first search. FragmentBuilder_ stores the
 * term under SEARCH_TERM_ARG, the same key that injectFragmentArguments_ reads back in onCreate.
 */
package com.dradera.dradera.Controllers.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.dradera.dradera.Data.Models.Lot;
import com.dradera.dradera.Data.Services.AuctionService_;
import com.dradera.dradera.Data.Services.LotService_;
import com.dradera.dradera.R;
import com.dradera.dradera.Utils.Helpers.CurrencyHelper_;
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

public final class SearchListFragment_
    extends SearchListFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * This is the bundle key shared by the builder's searchTerm method and
     * injectFragmentArguments_.
     */
    public final static String SEARCH_TERM_ARG = "searchTerm";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier swap ensures that the registration in init_ goes to this fragment's
        // notifier, and the old notifier is restored once onCreate completes.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only when the superclass supplies no view, and it is not attached
        // to the container.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_search_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are nulled after destruction and are rebound by onViewChanged when a new view
        // is created.
        contentView_ = null;
        rvLots = null;
        nsvScroll = null;
        etSearch = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The arguments are read first, so searchTerm is already set when afterviews later
        // searches with it.
        injectFragmentArguments_();
        mAnalyticsManager = AnalyticsManager_.getInstance_(getActivity());
        // The lot and auction services receive this fragment as well as the activity.
        mLotService = LotService_.getInstance_(getActivity(), this);
        mAuctionService = AuctionService_.getInstance_(getActivity(), this);
        mCurrencyHelper = CurrencyHelper_.getInstance_(getActivity());
        // afterInject comes last, after mCurrencyHelper has been assigned, because the adapter it
        // creates needs that helper.
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view callbacks fire only after super.onViewCreated has returned.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> key) {
        return (T) beans_.get(key);
    }

    @Override
    public <T> void putBean(Class<T> key, T value) {
        beans_.put(key, value);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rvLots = ((RecyclerView) hasViews.internalFindViewById(R.id.rvLots));
        nsvScroll = ((NestedScrollView) hasViews.internalFindViewById(R.id.nsvScroll));
        etSearch = ((EditText) hasViews.internalFindViewById(R.id.etSearch));
        // The back arrow is used only to attach a click handler, so it is not stored in a field.
        View view_ivBack = hasViews.internalFindViewById(R.id.ivBack);
        if (view_ivBack!= null) {
            view_ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    SearchListFragment_.this.back();
                }

            })
            ;
        }
        // afterviews requires rvLots and etSearch to be bound, so it runs after them.
        afterviews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args!= null) {
            // When the key is absent, searchTerm keeps its current value, which is null on a new
            // instance.
            if (args.containsKey(SEARCH_TERM_ARG)) {
                searchTerm = args.getString(SEARCH_TERM_ARG);
            }
        }
    }

    @Override
    protected void showLots(final List<Lot> lots) {
        // showLots is reached from the service callback, so the superclass call is routed through
        // UiThreadExecutor to run on the main thread, where the adapter and RecyclerView are
        // changed.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                SearchListFragment_.super.showLots(lots);
            }

        }
        , 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, SearchListFragment>
    {


        @Override
        public SearchListFragment build() {
            // The new fragment receives the builder's bundle, and onCreate reads searchTerm from
            // it.
            SearchListFragment_ fragment_ = new SearchListFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ searchTerm(String searchTerm) {
            // For example, builder().searchTerm(t).build() produces a fragment whose first search,
            // after its view is created, uses t.
            args.putString(SEARCH_TERM_ARG, searchTerm);
            return this;
        }

    }

}
