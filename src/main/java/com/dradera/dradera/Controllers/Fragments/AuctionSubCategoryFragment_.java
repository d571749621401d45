/*
 * Extends AuctionSubCategoryFragment with argument injection, service lookup and view binding.
 * onCreate runs init_, which reads name, auction and subCategories from the arguments, takes the
 * analytics and auction service instances and calls afterInject. onViewCreated fires
 * onViewChanged, which binds the list and title, wires the back button and calls afterviews. The
 * builder writes arguments under the same three keys that injectFragmentArguments_ reads.
 * showCategories is handed to the main thread.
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
import com.dradera.dradera.Data.Services.AuctionService_;
import com.dradera.dradera.R;
import com.dradera.dradera.analytics.AnalyticsManager_;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AuctionSubCategoryFragment_ extends AuctionSubCategoryFragment implements BeanHolder, HasViews, OnViewChangedListener {

    /**
     * These keys are shared by the builder and injectFragmentArguments_, so changing one without
     * the other loses that argument.
     */
    public final static String AUCTION_ARG = "auction";
    public final static String NAME_ARG = "name";
    public final static String SUB_CATEGORIES_ARG = "subCategories";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<Class<?>, Object>();
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this fragment's notifier so init_'s registration attaches here, then restores
        // the previous one after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        this.init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null while there is no content view, which makes onViewChanged skip the
        // back-button listener.
        return ((contentView_ == null)? null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // Inflated only when the superclass returns no view; attachToRoot is false.
            contentView_ = inflater.inflate(R.layout.fragment_auction_sub_categories, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Drops references into the destroyed hierarchy; a new view is bound again on the next
        // onViewChanged.
        rvCategories = null;
        tvSubTitle = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are read first so afterInject and afterviews already see name, auction and
        // subCategories.
        injectFragmentArguments_();
        mAnalyticsManager = AnalyticsManager_.getInstance_(getActivity());
        mAuctionService = AuctionService_.getInstance_(getActivity(), this);
        afterInject();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged once contentView_ is set, so lookups can find the views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static AuctionSubCategoryFragment_.FragmentBuilder_ builder() {
        return new AuctionSubCategoryFragment_.FragmentBuilder_();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getBean(Class<T> beanClass) {
        return ((T) beans_.get(beanClass));
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        rvCategories = ((RecyclerView) hasViews.internalFindViewById(R.id.rvCategories));
        tvSubTitle = ((TextView) hasViews.internalFindViewById(R.id.tvSubTitle));
        // The back view is not kept in a field; only its click listener is set.
        View view_ivBack = hasViews.internalFindViewById(R.id.ivBack);
        if (view_ivBack!= null) {
            view_ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AuctionSubCategoryFragment_.this.back();
                }
            });
        }
        // afterviews calls rvCategories.setLayoutManager without a null check, so the layout must
        // contain rvCategories.
        afterviews();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // Without arguments the three fields keep their prior values, null on a new instance.
        if (args!= null) {
            // Each field is set only when its key is present; a key stored with a null value still
            // sets the field to null.
            if (args.containsKey(NAME_ARG)) {
                name = args.getString (NAME_ARG);
            }
            if (args.containsKey(AUCTION_ARG)) {
                auction = ((Auction) args.getParcelable(AUCTION_ARG));
            }
            if (args.containsKey(SUB_CATEGORIES_ARG)) {
                subCategories = args.getParcelableArrayList(SUB_CATEGORIES_ARG);
            }
        }
    }

    /**
     * afterviews calls showCategories on this instance, so this override applies and even the
     * first fill is handed to the main thread.
     */
    @Override
    protected void showCategories(final List<Category> categories) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                AuctionSubCategoryFragment_.super.showCategories(categories);
            }
        }, 0L);
    }

    public static class FragmentBuilder_ extends FragmentBuilder<AuctionSubCategoryFragment_.FragmentBuilder_, AuctionSubCategoryFragment> {

        @Override
        public AuctionSubCategoryFragment build() {
            AuctionSubCategoryFragment_ fragment_ = new AuctionSubCategoryFragment_();
            // The fragment receives the argument bundle filled by the setter methods below.
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Each setter returns the builder for chaining, and calling one twice overwrites the
         * earlier value under the same key.
         */
        public AuctionSubCategoryFragment_.FragmentBuilder_ name(String name) {
            args.putString(NAME_ARG, name);
            return this;
        }

        public AuctionSubCategoryFragment_.FragmentBuilder_ auction(Auction auction) {
            args.putParcelable(AUCTION_ARG, auction);
            return this;
        }

        /**
         * The parameter is an ArrayList because putParcelableArrayList only accepts that type.
         */
        public AuctionSubCategoryFragment_.FragmentBuilder_ subCategories(ArrayList<Category> subCategories) {
            args.putParcelableArrayList(SUB_CATEGORIES_ARG, subCategories);
            return this;
        }

    }

}
