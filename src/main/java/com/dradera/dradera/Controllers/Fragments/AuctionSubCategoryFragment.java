/*
 * Shows one category's subcategories in a vertical list and opens the lot list for a tapped
 * subcategory. The adapter is made in afterInject; afterviews binds it to the RecyclerView, sets
 * the title from name and shows any subcategories already supplied. Tapping a block pushes a
 * LotListFragment onto the back stack with the same auction and name, and showCategories replaces
 * the adapter's data.
 */
package com.dradera.dradera.Controllers.Fragments;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradera.dradera.Controllers.Adapters.SubCategoryAdapter;
import com.dradera.dradera.Data.Models.Auction;
import com.dradera.dradera.Data.Models.Category;
import com.dradera.dradera.Data.Services.AuctionService;
import com.dradera.dradera.R;
import com.dradera.dradera.analytics.AnalyticsScreen;

import java.util.ArrayList;
import java.util.List;

public class AuctionSubCategoryFragment  extends BaseFragment {
    private SubCategoryAdapter mSubCategoryAdapter;

    /**
     * Together with name and auction, this is filled from the fragment arguments before
     * afterInject runs.
     */
    ArrayList<Category> subCategories;

    String name;

    Auction auction;

    AuctionService mAuctionService;

    RecyclerView rvCategories;

    TextView tvSubTitle;

    /**
     * The adapter exists before any view does, so afterviews can bind it straight away.
     */
    protected void afterInject() {
        mSubCategoryAdapter = new SubCategoryAdapter();
    }

    protected void afterviews() {
        rvCategories.setLayoutManager(new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false));
        mSubCategoryAdapter.bindToRecyclerView(rvCategories);

        // The title is changed only when name is non-null and non-empty and the title view exists.
        if (name != null && !name.equals("")){
         if (tvSubTitle != null){
             tvSubTitle.setText(name);
         }
        }

        // A null or empty list is not shown, so the adapter keeps the empty state it was created
        // with.
        if (subCategories != null && !subCategories.isEmpty()){
            showCategories(subCategories);
        }
        mSubCategoryAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Only taps on the clBlock child open the lot list; other child clicks are ignored.
            if (view.getId() == R.id.clBlock) {
                // Assumes every adapter item is a Category.
                final Category category = (Category) adapter.getItem(position);

                FragmentManager fragmentManager = getFragmentManager();
                // With no fragment manager (for example when detached) the tap does nothing.
                if (fragmentManager != null) {
                    LotListFragment fragment = LotListFragment_.builder()
                            .auction(auction).category(category).name(name).build();
                    // Replacing content_area and adding to the back stack lets the back button
                    // return to this list.
                    fragmentManager.beginTransaction().replace(R.id.content_area, fragment).addToBackStack(null).commit();
                }
            }
        });
    }

    void back() {
        getActivity().onBackPressed();
    }

    protected void showCategories(List<Category> categories) {
        // Returns only when the fragment is neither visible nor added, so an added but hidden
        // fragment still updates.
        if (!isVisible() && !isAdded()) return;

        if (categories != null && categories.size() > 0) {
            mSubCategoryAdapter.replaceData(categories);
        } else {
            // Null or empty input clears the adapter and also removes the RecyclerView's child
            // views.
            mSubCategoryAdapter.replaceData(new ArrayList<>());
            rvCategories.removeAllViews();
        }
    }

    @Override
    protected AnalyticsScreen getAnalyticsScreen() {
        return AnalyticsScreen.AUCTION_SUBCATEGORY;
    }
}
