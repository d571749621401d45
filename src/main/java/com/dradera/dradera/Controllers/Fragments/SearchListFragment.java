/*
 * Shows lot search results in a vertical list and opens a lot's detail screen when its block is
 * tapped. afterInject builds the adapter once the currency helper is present. afterviews binds the
 * adapter to rvLots, fills the search box from searchTerm, handles the keyboard's Done action and
 * runs a first search. searchLots shows a loading state, asks LotService for matching lots and
 * hands the result to showLots, which replaces the adapter's data.
 */
package com.dradera.dradera.Controllers.Fragments;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradera.dradera.Controllers.Activities.LotDetailActivity_;
import com.dradera.dradera.Controllers.Adapters.LotAdapter;
import com.dradera.dradera.Data.Models.Lot;
import com.dradera.dradera.Data.Services.AuctionService;
import com.dradera.dradera.Data.Services.LotService;
import com.dradera.dradera.R;
import com.dradera.dradera.Utils.Helpers.CurrencyHelper;
import com.dradera.dradera.Utils.Listeners.FetchObjectListener;
import com.dradera.dradera.analytics.AnalyticsScreen;

import java.util.ArrayList;
import java.util.List;

public class SearchListFragment extends BaseFragment {

    EditText etSearch;
    RecyclerView rvLots;
    NestedScrollView nsvScroll;


    CurrencyHelper mCurrencyHelper;
    LotService mLotService;
    AuctionService mAuctionService;

    String searchTerm;

    private LotAdapter mLotAdapter;

    private List<Lot> mSearchResults = new ArrayList<>();

    protected void afterInject(){
        // mCurrencyHelper must already be set here, because the adapter receives it when it is
        // constructed.
        mLotAdapter = new LotAdapter(mCurrencyHelper);
    }

    protected void afterviews() {
        rvLots.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mLotAdapter.bindToRecyclerView(rvLots);
        // Only a non-empty term is written into the box, so null or "" leaves the box as the
        // layout defines it.
        if (searchTerm != null && !searchTerm.equals("")) {
            etSearch.setText(searchTerm);
        }
        etSearch.clearFocus();
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                etSearch.clearFocus();
                InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                in.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                // The assignment inside the argument saves the typed text as searchTerm before the
                // search runs.
                searchLots(searchTerm = etSearch.getText().toString());
                return true;
            }
            // Returning false for any other IME action leaves that action to the default handling.
            return false;
        });
        // This first search uses whatever searchTerm holds, which is null when no argument was
        // supplied.
        searchLots(searchTerm);

        mLotAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Only taps on the clBlock child open the detail screen, and the lot at the tapped
            // adapter position is passed to it.
            if (view.getId() == R.id.clBlock) {
                Lot lot = (Lot) adapter.getItem(position);
                LotDetailActivity_.intent(getActivity()).lot(lot).start();
            }
        });
    }

    void searchLots(String term) {
        startLoading();
        mLotService.searchLots(term, new FetchObjectListener<List<Lot>>() {
            @Override
            public void done(List<Lot> object) {
                // stopLoading is called in both callbacks, so the loading state ends on success
                // and on error. After an error the previous results stay on screen.
                stopLoading();
                mSearchResults = object;
                showLots(mSearchResults);
            }

            @Override
            public void error() {
                stopLoading();
            }
        });
    }

    protected void showLots(List<Lot> lots){
        // Because a visible fragment is also added, this returns early only when the fragment is
        // not added.
        if (!this.isVisible() && !this.isAdded()){
            return;
        }
        // A null or empty result clears the adapter and removes the row views, so a search with no
        // matches leaves the list blank.
        if (lots != null && lots.size() > 0) {
            mLotAdapter.replaceData(lots);
        }else {
            mLotAdapter.replaceData(new ArrayList<>());
            rvLots.removeAllViews();
        }
    }

    void back(){
        getActivity().onBackPressed();
    }

    @Override
    protected AnalyticsScreen getAnalyticsScreen() {
        return AnalyticsScreen.SEARCH_LIST;
    }
}
