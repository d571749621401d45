/*
 * Subclass of AuctionCategoryFragment that fills its annotated members and drives them through the
 * fragment lifecycle. onCreate installs this fragment's own notifier while init_ registers with
 * it, reads the arguments, obtains the analytics manager and AuctionService, and calls
 * afterInject. Once the view exists, onViewCreated fires that notifier, and onViewChanged looks up
 * the views, attaches the back click and then runs afterviews. FragmentBuilder_ packs auction and
 * name into the arguments bundle under AUCTION_ARG and NAME_ARG, the same keys
 * injectFragmentArguments_ reads back. showCategories is rerouted onto the main thread.
 */
package com.dradera.dradera.Controllers.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradera.dradera.Data.Models.Auction;
import com.dradera.dradera.Data.Models.Category;
import com.dradera.dradera.Data.Services.AuctionService_;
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

public final class AuctionCategoryFragment_ extends AuctionCategoryFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Argument keys shared by the builder and injectFragmentArguments_; both sides must use the
     * same strings.
     */
    public final static String AUCTION_ARG = "auction";
    public final static String NAME_ARG = "name";
    private View contentView_;
    /**
     * Notifier owned by this fragment; only listeners registered while it is installed during
     * onCreate are called from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Bean instances keyed by class, written through putBean and read through getBean.
     */
    private final Map<Class<?> , Object> beans_ = new HashMap<Class<?> , Object>();

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was installed before. Restoring it after
        // super.onCreate limits the swap to this call.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so arguments and services are already set when the
        // base class's onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView, since contentView_ holds a
        // view only between the two.
        View view = contentView_;
        if (view == null) {
            return null;
        }
        return ((T) view.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the base class supplies no view, fragment_auction_categories is inflated without
        // attaching it to the container; the fragment manager does the attaching.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_auction_categories, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops every reference into the destroyed view. onViewChanged assigns these fields again
        // when a new view is created.
        contentView_ = null;
        rvCategories = null;
        tvSubTitle = null;
        tvEmtpy = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers with whichever notifier is current, which during onCreate is
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        mAnalyticsManager = AnalyticsManager_.getInstance_(getActivity());
        mAuctionService = AuctionService_.getInstance_(getActivity(), this);
        // afterInject runs last, after the arguments and services are in place.
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the base call, so onViewChanged sees the finished view through
        // internalFindViewById.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends Object >T getBean(Class<T> clazz) {
        // Yields null for any class that was never stored through putBean.
        return ((T) beans_.get(clazz));
    }

    @Override
    public<T extends Object >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup goes through internalFindViewById, so a field stays null if there is no
        // content view or the id is absent from the layout.
        rvCategories = hasViews.internalFindViewById(R.id.rvCategories);
        tvSubTitle = hasViews.internalFindViewById(R.id.tvSubTitle);
        tvEmtpy = hasViews.internalFindViewById(R.id.tvEmpty);
        View backView = hasViews.internalFindViewById(R.id.ivBack);
        // The back handler is attached only when the layout contains ivBack.
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {


                @SuppressWarnings("deprecation")
                @Override
                public void onClick(View view) {
                    AuctionCategoryFragment_.this.back();
                }

            }
            );
        }
        // afterviews runs only after every view field is assigned, because it uses rvCategories
        // straight away.
        afterviews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, AuctionCategoryFragment>
    {


        @Override
        public AuctionCategoryFragment build() {
            // Always builds AuctionCategoryFragment_, so the wiring above applies even though the
            // return type is the base class.
            AuctionCategoryFragment_ fragment_ = new AuctionCategoryFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ auction(Auction auction) {
            args.putParcelable(AUCTION_ARG, auction);
            return this;
        }

        public FragmentBuilder_ name(String name) {
            args.putString(NAME_ARG, name);
            return this;
        }

    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // A missing bundle or key leaves the field untouched, so auction may stay null and
        // afterviews then substitutes id 1.
        if (args!= null) {
            if (args.containsKey(AUCTION_ARG)) {
                auction = args.getParcelable(AUCTION_ARG);
            }
            if (args.containsKey(NAME_ARG)) {
                name = args.getString(NAME_ARG);
            }
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void showCategories(final List<Category> categories) {
        // Hands the base implementation to the library's UI-thread executor with an empty task id
        // and zero delay, so the view updates run on the main thread wherever the caller runs.
        UiThreadExecutor.runTask("", new Runnable() {


            @SuppressWarnings("deprecation")
            @Override
            public void run() {
                AuctionCategoryFragment_.super.showCategories(categories);
            }

        }
        , 0);
    }

}
