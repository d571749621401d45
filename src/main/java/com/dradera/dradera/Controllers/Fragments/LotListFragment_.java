/*
 * Wires LotListFragment into the Android lifecycle. onCreate runs init_, which reads the
 * arguments, assigns the analytics manager, lot service and currency helper, and calls
 * afterInject. onViewCreated then triggers onViewChanged, which binds rvLots, tvSubTitle and the
 * back button before calling afterviews. showLots is overridden so that the adapter update runs on
 * the UI thread. The nested builder stores auction, category and name as arguments, which
 * injectFragmentArguments_ reads back.
 */
package com.dradera.dradera.Controllers.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradera.dradera.Data.Models.Auction;
import com.dradera.dradera.Data.Models.Category;
import com.dradera.dradera.Data.Models.Lot;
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

public final class LotListFragment_
    extends LotListFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    /**
     * Argument keys shared by the builder, which writes them, and injectFragmentArguments_, which
     * reads them.
     */
    public static final String AUCTION_ARG = "auction";
    public static final String CATEGORY_ARG = "category";
    public static final String NAME_ARG = "name";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    /**
     * Backing store for the BeanHolder methods, keyed by class; a second put for the same class
     * replaces the first.
     */
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier while init_ runs, so the registration inside init_
        // attaches to onViewChangedNotifier_. The previous notifier is restored afterwards so that
        // other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so lookups made then yield null
        // views.
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_lot_list, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view references once the view hierarchy is destroyed, because the fragment
        // object can outlive its view; the next onViewChanged binds them again.
        contentView_ = null;
        rvLots = null;
        tvSubTitle = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read before the helpers and afterInject, so auction, category and name are
        // already set when afterviews later checks them.
        injectFragmentArguments_();
        mAnalyticsManager = AnalyticsManager_.getInstance_(getActivity());
        mLotService = LotService_.getInstance_(getActivity(), this);
        mCurrencyHelper = CurrencyHelper_.getInstance_(getActivity());
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public <T >T getBean(Class<T> clazz) {
        return ((T) beans_.get(clazz));
    }

    @Override
    public <T >void putBean(Class<T> clazz, T bean) {
        beans_.put(clazz, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rvLots = ((RecyclerView) hasViews.internalFindViewById(R.id.rvLots));
        tvSubTitle = ((TextView) hasViews.internalFindViewById(R.id.tvSubTitle));
        {
            // The back button is optional: if the layout has no ivBack, no click handler is set.
            View view = hasViews.internalFindViewById(R.id.ivBack);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        LotListFragment_.this.back();
                    }

                }
                );
            }
        }
        // afterviews runs last so that rvLots and tvSubTitle are already bound when it uses them.
        afterviews();
    }

    private void injectFragmentArguments_() {
        Bundle args_ = getArguments();
        // Missing arguments or missing keys leave the fields null, which afterviews then replaces
        // or skips.
        if (args_!= null) {
            if (args_.containsKey(AUCTION_ARG)) {
                auction = ((Auction) args_.getParcelable(AUCTION_ARG));
            }
            if (args_.containsKey(CATEGORY_ARG)) {
                category = ((Category) args_.getParcelable(CATEGORY_ARG));
            }
            if (args_.containsKey(NAME_ARG)) {
                name = args_.getString(NAME_ARG);
            }
        }
    }

    @Override
    protected void showLots(final List<Lot> lots) {
        // Posts the parent's showLots to the UI thread with no delay, so callers on any thread can
        // pass results.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LotListFragment_.super.showLots(lots);
            }

        }
        , 0L);
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, LotListFragment>
    {


        @Override
        public LotListFragment build() {
            LotListFragment_ fragment_ = new LotListFragment_();
            // args is filled by the setter methods below; each setter returns the builder, so
            // calls can be chained before build.
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ auction(Auction auction) {
            args.putParcelable(AUCTION_ARG, auction);
            return this;
        }

        public FragmentBuilder_ category(Category category) {
            args.putParcelable(CATEGORY_ARG, category);
            return this;
        }

        public FragmentBuilder_ name(String name) {
            args.putString(NAME_ARG, name);
            return this;
        }
    }

}
