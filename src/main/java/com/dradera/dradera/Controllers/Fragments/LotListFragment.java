/*
 * Shows the lots of one auction category in a vertical list and opens a lot's detail screen when
 * its block is tapped. afterviews needs rvLots bound; it fills in fallback ids, starts the fetch
 * through LotService and wires the click handler. Both fetch callbacks stop the loading indicator
 * and pass their result to showLots, which either replaces the adapter data or clears the list.
 */
package com.dradera.dradera.Controllers.Fragments;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradera.dradera.Controllers.Activities.LotDetailActivity_;
import com.dradera.dradera.Controllers.Adapters.LotAdapter;
import com.dradera.dradera.Data.Models.Auction;
import com.dradera.dradera.Data.Models.Category;
import com.dradera.dradera.Data.Models.Lot;
import com.dradera.dradera.Data.Services.LotService;
import com.dradera.dradera.R;
import com.dradera.dradera.Utils.Helpers.CurrencyHelper;
import com.dradera.dradera.Utils.Listeners.FetchObjectListener;
import com.dradera.dradera.analytics.AnalyticsScreen;

import java.util.ArrayList;
import java.util.List;

public class LotListFragment extends BaseFragment {
    /**
     * Auction, category and name come from the fragment arguments; afterviews replaces a missing
     * auction or category with a fallback object.
     */
    Auction     auction;

    Category    category;

    String      name;

    LotService      mLotService;

    CurrencyHelper  mCurrencyHelper;

    RecyclerView    rvLots;

    TextView        tvSubTitle;

    private LotAdapter mLotAdapter;

    private List<Lot> mLots;

    @Override
    protected AnalyticsScreen getAnalyticsScreen() {
        return AnalyticsScreen.LOT_LIST;
    }

    /**
     * Needs mCurrencyHelper to be set already, so it must run after the helpers are assigned.
     */
    protected void afterInject() {
        mLotAdapter = new LotAdapter(mCurrencyHelper);
    }

    protected void afterviews() {
        rvLots.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        mLotAdapter.bindToRecyclerView(rvLots);

        // Fall back to a default auction and category when none were passed in
        if (auction == null) {
            Auction mAuction = new Auction();
            mAuction.setId(12);
            auction = mAuction;
        }
        if (category == null) {
            Category mCategory = new Category();
            mCategory.setId(102);
            category = mCategory;
        }
        // Keeps the layout's own subtitle when name is null or empty, or when the layout has no
        // subtitle view.
        if (name != null && !name.equals("") && tvSubTitle != null) {
            tvSubTitle.setText(name);
        }

        startLoading();
        mLotService.getLots(auction.getId(), category.getId(), new FetchObjectListener<List<Lot>>() {
            @Override
            public void done(List<Lot> result) {
                stopLoading();
                mLots = result;
                showLots(mLots);
            }

            @Override
            public void error() {
                // On failure the list is shown empty, the same as for an empty result.
                stopLoading();
                showLots(null);
            }
        });

        mLotAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Only taps on the clBlock child open the detail screen; other child views are
            // ignored.
            if (view.getId() == R.id.clBlock) {
                Lot lot = (Lot) adapter.getItem(position);
                LotDetailActivity_.intent(getActivity()).lot(lot).start();
            }
        });
    }

    void back() {
        getActivity().onBackPressed();
    }

    protected void showLots(List<Lot> lots) {
        // Returns only when the fragment is neither visible nor added, so an added but hidden
        // fragment still updates its adapter.
        if (!isVisible() && !isAdded())
            return;

        if (lots != null && lots.size() > 0) {
            mLotAdapter.replaceData(lots);
        } else {
            mLotAdapter.replaceData(new ArrayList<>());
            rvLots.removeAllViews();
        }
    }
}
