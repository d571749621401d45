/*
 * Shows the categories of one auction in a vertical list. Tapping a category block opens a
 * sub-category screen. After the views are bound, afterviews picks the auction, shows the optional
 * name as a subtitle and asks AuctionService for that auction. The categories in the result flow
 * into showCategories, which fills the adapter or shows the empty label. The adapter is created in
 * afterInject, so it already exists when afterviews binds it to the list.
 */
package com.dradera.dradera.Controllers.Fragments;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradera.dradera.Controllers.Adapters.CategoryAdapter;
import com.dradera.dradera.Data.Models.Auction;
import com.dradera.dradera.Data.Models.Category;
import com.dradera.dradera.Data.Services.AuctionService;
import com.dradera.dradera.R;
import com.dradera.dradera.Utils.Listeners.FetchObjectListener;
import com.dradera.dradera.analytics.AnalyticsScreen;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"WeakerAccess"})
@EFragment (R.layout.fragment_auction_categories)
public class AuctionCategoryFragment extends BaseFragment
{

    @FragmentArg
    Auction auction;

    @FragmentArg
    String name;

    @ViewById
    RecyclerView rvCategories;

    @ViewById
    TextView tvSubTitle;

    @ViewById (R.id.tvEmpty)
    TextView tvEmtpy;

    @Bean
    AuctionService mAuctionService;

    // Categories from the last successful fetch; only the done callback sets this field.
    private List<Category> mCategories;

    private CategoryAdapter mCategoryAdapter;

    @AfterInject
    protected void afterInject()
    {
        // Created once per fragment instance, before any view exists, so afterviews can bind the
        // same adapter each time the view is rebuilt.
        mCategoryAdapter = new CategoryAdapter();
    }

    @SuppressWarnings("Convert2MethodRef")
    @AfterViews
    protected void afterviews()
    {
        rvCategories.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mCategoryAdapter.bindToRecyclerView(rvCategories);

        // Without an auction argument the screen loads the auction with id 1. The substitute stays
        // in the field, so it is also what a tapped category passes on to the sub-category screen.
        if (auction == null)
        {
            auction = new Auction();
            auction.setId(1);
        }

        // A null or empty name leaves the subtitle as the layout defines it.
        if (name != null && !name.equals(""))
        {
            if (tvSubTitle != null)
            {
                tvSubTitle.setText(name);
            }
        }

        // Both the done and error callbacks call stopLoading, so the loading state started here
        // ends either way.
        startLoading();
        mAuctionService.getAuctionsSingle(auction.getId(), new FetchObjectListener<Auction>()
        {
            @Override
            public void done(Auction object)
            {
                stopLoading();
                mCategories = object.getCategories();
                showCategories(mCategories);
            }

            @Override
            public void error()
            {
                stopLoading();
            }
        });

        // Only taps on the clBlock child navigate; clicks on other children of a row are ignored.
        mCategoryAdapter.setOnItemChildClickListener((BaseQuickAdapter adapter, View view, int position) ->
        {
            if (view.getId() == R.id.clBlock)
            {
                Category category = (Category) adapter.getItem(position);

                FragmentManager fragmentManager = getFragmentManager();
                if (fragmentManager != null)
                {
                    // The raw ArrayList cast requires getSubCategories to return an ArrayList
                    // instance, otherwise a ClassCastException is thrown. The same name and
                    // auction are passed on unchanged.
                    AuctionSubCategoryFragment fragment = AuctionSubCategoryFragment_.builder()
                            .subCategories((ArrayList) category.getSubCategories())
                            .name(name)
                            .auction(auction).build();
                    // Replacing content_area and adding the transaction to the back stack lets
                    // Back return here. The view is rebuilt then, so afterviews runs again and
                    // refetches the auction.
                    fragmentManager
                            .beginTransaction()
                            .replace(R.id.content_area, fragment)
                            .addToBackStack(null)
                            .commit();
                }
            }
        });
    }

    @Click (R.id.ivBack)
    void back()
    {
        getActivity().onBackPressed();
    }

    @UiThread
    protected void showCategories(List<Category> categories)
    {
        // Returns early only when the fragment is neither visible nor added, for example when the
        // fetch completes after the fragment was removed.
        if (!isVisible() && !isAdded())
        {
            return;
        }

        if (categories != null && categories.size() > 0)
        {
            mCategoryAdapter.replaceData(categories);
            tvEmtpy.setVisibility(View.GONE);
        }
        else
        {
            // Clears the adapter with a fresh empty list and drops leftover child views before
            // showing the empty label.
            mCategoryAdapter.replaceData(new ArrayList<>());
            rvCategories.removeAllViews();
            tvEmtpy.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected AnalyticsScreen getAnalyticsScreen()
    {
        return AnalyticsScreen.AUCTION_CATEGORY;
    }
}
