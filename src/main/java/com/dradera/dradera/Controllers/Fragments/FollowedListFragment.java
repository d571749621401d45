/*
 * Lists the user's followed lots in a two-column grid grouped by auction, and runs a bid flow for
 * a chosen lot through stacked overlay panels. loadLots fetches the followed list from LotService,
 * or the locally stored list on error; displayLots groups it by auction id into an
 * insertion-ordered map sorted by id, picks the selected auction, and showLots fills the adapter.
 * A bid-button click stores the lot, its currency and its SignalR connector in fields. openBid
 * opens the place-bid panel, getPreview sends the typed amount, the preview reply arrives through
 * the adapter's listener into showPreview, and confirmBid sends the same amount. Server messages
 * go to displaySignalRMessage, and the isLoading flag keeps startLoading and stopLoading paired.
 */
package com.dradera.dradera.Controllers.Fragments;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradera.dradera.Controllers.Activities.LoginActivity_;
import com.dradera.dradera.Controllers.Activities.LotDetailActivity_;
import com.dradera.dradera.Controllers.Activities.MenuActivity;
import com.dradera.dradera.Controllers.Adapters.FollowAdapter;
import com.dradera.dradera.Controllers.Fragments.Interfaces.FollowItem;
import com.dradera.dradera.Data.Models.LanguageValue;
import com.dradera.dradera.Data.Models.Lot;
import com.dradera.dradera.Data.Models.LotSignalR;
import com.dradera.dradera.Data.Models.PreviewSignalR;
import com.dradera.dradera.Data.Objects.LotFollowViewModel;
import com.dradera.dradera.Data.Objects.SignalRConnector;
import com.dradera.dradera.Data.Services.AuthService;
import com.dradera.dradera.Data.Services.LotService;
import com.dradera.dradera.Data.ViewModels.AuctionBase;
import com.dradera.dradera.R;
import com.dradera.dradera.Utils.Helpers.CurrencyHelper;
import com.dradera.dradera.Utils.Listeners.FetchObjectListener;
import com.dradera.dradera.Utils.Listeners.SignalRMessageListener;
import com.dradera.dradera.analytics.AnalyticsScreen;
import com.shasin.notificationbanner.Banner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

/**
 * Also serves as the FollowItem for its screen; every overlay and the menu calls assume the host
 * activity is a MenuActivity.
 */
public class FollowedListFragment extends BaseFragment implements FollowItem {

    RecyclerView rvLots;
    TextView tvAuction;

    /**
     * Progress view shown by startLoading and hidden by stopLoading; isLoading only changes when
     * this view is present.
     */
    ConstraintLayout popuploader;
    ConstraintLayout clPlaceBid;
    ConstraintLayout clConfirmBid;
    /**
     * Container for the bid panels: clPlaceBid for entering an amount, clConfirmBid for the
     * preview, and clDone after a win.
     */
    ConstraintLayout clBidOverlay;
    ConstraintLayout clDone;
    RadioGroup rgBidType;
    EditText etPrice;
    TextView tvVAT;
    TextView tvBuyersPremium;
    TextView tvVATOnLot;
    TextView tvAllInPrice;
    TextView tvYourBid;
    TextView tvIncrementBid;
    TextView tvBidType;

    private FollowAdapter mFollowAdapter;

    /**
     * Auction whose lots are shown; it survives reloads when the new map still has an equal key.
     */
    private AuctionBase selectedAuction;
    private PreviewSignalR mPreviewSignalR;
    /**
     * Auction to its lots, in ascending auction-id order as built by getSortedData; null until the
     * first load finishes.
     */
    private LinkedHashMap<AuctionBase, List<Lot>> data;
    /**
     * True while popuploader is shown, so repeated startLoading calls are ignored and stopLoading
     * runs only once.
     */
    private boolean isLoading;

    private String mBearerToken;
    /**
     * Lot of the last bid-button click. updateLot, winLot, showPreview and the bid calls all act
     * on it, so only one lot is in a bid flow at a time.
     */
    private Lot mLot;
    /**
     * Amount parsed by getPreview and reused by confirmBid, so the confirmed bid is the previewed
     * one.
     */
    private double mPrice;
    /**
     * Currency of mLot, used only for the buyer's premium when it is a fixed amount.
     */
    private String mCurrency;
    /**
     * Connector taken from the clicked row's view model; when null, openBid, getPreview and
     * confirmBid do nothing.
     */
    private SignalRConnector mSignalRConnector;

    LotService mLotService;
    AuthService mAuthService;
    CurrencyHelper mCurrencyHelper;

    /**
     * Runs before the views exist, so the adapter can be created here; mCurrencyHelper must
     * already be set.
     */
    protected void afterInject() {
        mFollowAdapter = new FollowAdapter(mCurrencyHelper);
    }

    protected void afterviews() {
        // The token is read here and again on every reload. getPreview and confirmBid send this
        // copy.
        mBearerToken = mAuthService.getBearerToken();

        isLoading = false;

        // The adapter gets the current user id so rows can be drawn for this user; onReload sets
        // it again.
        mFollowAdapter.setUserId(mAuthService.getUserId());
        // Two columns, scrolling vertically.
        rvLots.setLayoutManager(new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false));
        mFollowAdapter.bindToRecyclerView(rvLots);

        // A child click first closes any open bid panel, so a new lot never shows panels or values
        // left from the previous one.
        mFollowAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Hide any open bid overlays when a lot is clicked.
            if (clPlaceBid != null && clPlaceBid.getVisibility() == View.VISIBLE) {
                clPlaceBid.setVisibility(View.GONE);
            }
            if (clConfirmBid != null && clConfirmBid.getVisibility() == View.VISIBLE) {
                clConfirmBid.setVisibility(View.GONE);
            }
            if (clBidOverlay != null && clBidOverlay.getVisibility() == View.VISIBLE) {
                clBidOverlay.setVisibility(View.GONE);
            }
            if (clDone != null && clDone.getVisibility() == View.VISIBLE) {
                clDone.setVisibility(View.GONE);
            }

            // Rows are LotFollowViewModel objects built in showLots, so the cast holds for this
            // adapter.
            LotFollowViewModel lot = (LotFollowViewModel) adapter.getItem(position);

            switch (view.getId()) {
                case R.id.clBidButton:
                    // Bidding needs a login known to MenuActivity; otherwise a dialog offers to
                    // start the login screen, and onReload later picks up the new token.
                    if (((MenuActivity) getActivity()).isLoggedIn()) {
                        // These three fields become the shared bid state for every later step of
                        // the flow.
                        mLot = lot.getMlot();
                        mCurrency = mLot.getValuta();
                        mSignalRConnector = lot.getmSignalRConnector();
                        openBid();
                    } else {
                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                                .setTitle(getString(R.string.login_to_bid))
                                .setIcon(R.drawable.icon_user)
                                .setPositiveButton(R.string.login, (dialog, which) -> LoginActivity_.intent(FollowedListFragment.this).start())
                                .setNegativeButton(R.string.cancel, (dialog, which) -> {
                                }).show();
                    }
                    break;
                // A tap on the lot block opens its detail screen with the Lot from the row.
                case R.id.clBlock:
                    LotDetailActivity_
                            .intent(getActivity())
                            .lot(lot.getMlot())
                            .start();
                    break;
            }
        });

        // The adapter forwards SignalR events here; only message, preview and update act on them.
        mFollowAdapter.setSignalRMessageListener(new SignalRMessageListener() {
            @Override
            public void done(Object object) {

            }

            @Override
            public void lot(LotSignalR lot) {

            }

            @Override
            public void message(String type, String message) {
                displaySignalRMessage(type, message);
            }

            @Override
            public void preview(PreviewSignalR lot) {
                // The preview is kept in a field so it stays available after the callback returns.
                mPreviewSignalR = lot;
                showPreview(mPreviewSignalR);
            }

            @Override
            public void update(LotSignalR lot) {
                updateLot(lot);
            }
        });

        loadLots();
    }

    /**
     * Open the bid overlay if the selected lot has a signalR connection.
     */
    void openBid() {
        // With no connector the click does nothing. With a connector but no lot state yet, a
        // dialog reports the missing connection and no panel opens.
        if (mSignalRConnector != null) {
            if (mSignalRConnector.getmLotSignalR() != null) {
                // The menu is hidden while the overlay covers the screen; closeBidDone and
                // cancelBid show it again.
                hideMenu();

                // Display the progressbar
                startLoading();
                // showBidOverlay calls stopLoading first, so the loader started just before is
                // hidden again at once.
                showBidOverlay(mSignalRConnector.getmLotSignalR());

            } else {
                AlertDialog alertDialog = new AlertDialog.Builder(getContext())
                        .setTitle(getString(R.string.signalr_connection_not_found))
                        .setIcon(R.drawable.icon_hammer_filled)
                        .setPositiveButton(R.string.ok, (dialog, which) -> {
                        }).show();
            }
        }
    }

    /**
     * Display the bid overlay if there is a active signalR connection
     *
     * @param lotSignalR The lot object for display.
     */
    protected void showBidOverlay(LotSignalR lotSignalR) {
        stopLoading();

        if (lotSignalR == null) {
            return;
        }

        // Both the container and the place-bid panel are needed to show the amount input.
        if (clBidOverlay != null && clBidOverlay.getVisibility() != View.VISIBLE) {
            clBidOverlay.setVisibility(View.VISIBLE);
        }

        if (clPlaceBid != null && clPlaceBid.getVisibility() != View.VISIBLE) {
            // The amount is prefilled only when the panel was hidden. If it is already open, the
            // typed amount is kept.
            clPlaceBid.setVisibility(View.VISIBLE);

            if (etPrice != null) {
                // Prefilled with the lot's increment bid, the amount that getPreview then parses.
                etPrice.setText(String.valueOf(lotSignalR.getIncrementBid()));
            }
        }
    }

    /**
     * Show the placed bid in the preview overlay.
     *
     * @param previewSignalR The lot object for display.
     */
    protected void showPreview(PreviewSignalR previewSignalR) {
        stopLoading();

        if (previewSignalR == null) {
            return;
        }

        // All fields are filled only when the confirm panel was hidden. A second preview while it
        // is open leaves the old values on screen.
        if (clConfirmBid != null && clConfirmBid.getVisibility() != View.VISIBLE) {
            clConfirmBid.setVisibility(View.VISIBLE);

            if (tvYourBid != null) {
                tvYourBid.setText(mCurrencyHelper.getConvertedValueString(previewSignalR.getPlacedBid(), mLot.getValuta()));
            }

            if (tvBidType != null) {
                // The bid type is read from the radio group at display time, matching the flag
                // getPreview sent.
                if (rgBidType.getCheckedRadioButtonId() == R.id.rbStatic) {
                    tvBidType.setText(R.string.bid_type_static);
                } else {
                    tvBidType.setText(R.string.bid_type_proxy);
                }
            }

            if (tvIncrementBid != null) {
                tvIncrementBid.setText(mCurrencyHelper.getConvertedValueString(previewSignalR.getIncrementBid(), mLot.getValuta()));
            }

            if (tvVAT != null) {
                // Percentages are printed with a literal percent sign, for example a tax rate of
                // 21 shows as "21%".
                tvVAT.setText(String.format("%s%%", mLot.getTaxRatePercentage()));
            }

            if (tvBuyersPremium != null) {
                // The buyer's premium is either a percentage or a fixed amount formatted in
                // mCurrency.
                if (mLot.isOpMoneyIsPercentage()) {
                    tvBuyersPremium.setText(String.format("%s%%", mLot.getOpMoney()));
                } else {
                    tvBuyersPremium.setText(mCurrencyHelper.getConvertedValueString(mLot.getOpMoney(), mCurrency));
                }
            }

            if (tvVATOnLot != null) {
                tvVATOnLot.setText(String.format("%s%%", mLot.getOpMoneyTax()));
            }

            if (tvAllInPrice != null) {
                tvAllInPrice.setText(mCurrencyHelper.getConvertedValueString(previewSignalR.getAllInPrice(), mLot.getValuta()));
            }
        }

        // After the preview, only the confirm panel stays inside the overlay.
        if (clPlaceBid != null && clPlaceBid.getVisibility() == View.VISIBLE) {
            clPlaceBid.setVisibility(View.GONE);
        }

        if (clDone != null && clDone.getVisibility() == View.VISIBLE) {
            clDone.setVisibility(View.GONE);
        }
    }

    /**
     * Reached only from the Winner message.
     */
    protected void showBidDone() {
        stopLoading();

        if (clBidOverlay != null && clBidOverlay.getVisibility() != View.VISIBLE) {
            clBidOverlay.setVisibility(View.VISIBLE);
        }

        if (clDone != null && clDone.getVisibility() != View.VISIBLE) {
            clDone.setVisibility(View.VISIBLE);
        }

        if (clPlaceBid != null && clPlaceBid.getVisibility() == View.VISIBLE) {
            clPlaceBid.setVisibility(View.GONE);
        }

        if (clConfirmBid != null && clConfirmBid.getVisibility() == View.VISIBLE) {
            clConfirmBid.setVisibility(View.GONE);
        }

        // closeBidDone restores the menu and hides all four panels, including the done panel shown
        // just above.
        closeBidDone();
    }

    protected void closeBidDone() {
        // Undoes hideMenu from openBid.
        showMenu();

        if (clPlaceBid != null && clPlaceBid.getVisibility() == View.VISIBLE) {
            clPlaceBid.setVisibility(View.GONE);
        }

        if (clConfirmBid != null && clConfirmBid.getVisibility() == View.VISIBLE) {
            clConfirmBid.setVisibility(View.GONE);
        }

        if (clBidOverlay != null && clBidOverlay.getVisibility() == View.VISIBLE) {
            clBidOverlay.setVisibility(View.GONE);
        }

        if (clDone != null && clDone.getVisibility() == View.VISIBLE) {
            clDone.setVisibility(View.GONE);
        }
    }

    protected void displaySignalRMessage(String action, String message) {
        // This also covers a detached fragment, since getActivity() is then null and the
        // instanceof test fails; the banners need MenuActivity's root view.
        if (!(getActivity() instanceof MenuActivity)) {
            return;
        }

        // Stop the progressbar
        stopLoading();

        // Any server reply ends the bid flow on screen, whether the bid was accepted, rejected or
        // won.
        if (clBidOverlay != null && clBidOverlay.getVisibility() == View.VISIBLE) {
            clBidOverlay.setVisibility(View.GONE);
        }

        // Each known action shows a three-second info banner at the top. An unknown action shows
        // nothing, but the loader and overlay are still closed above.
        switch (action) {
            case "SealedBidAccepted":
                Banner.make(((MenuActivity) getActivity()).getRootview(), getContext(), Banner.INFO, getString(R.string.message_sealed_bid_accepted), Banner.TOP, 3000).show();
                break;
            case "AboveMaximumBidFactor":
                Banner.make(((MenuActivity) getActivity()).getRootview(), getContext(), Banner.INFO, getString(R.string.message_above_max_bid_factor), Banner.TOP, 3000).show();
                break;
            case "BidPriceNotMatch":
                Banner.make(((MenuActivity) getActivity()).getRootview(), getContext(), Banner.INFO, getString(R.string.message_bid_price_not_match), Banner.TOP, 3000).show();
                break;
            case "BoughtNowWinner":
                Banner.make(((MenuActivity) getActivity()).getRootview(), getContext(), Banner.INFO, getString(R.string.message_bought_now_winner), Banner.TOP, 3000).show();
                break;
            // For Error the server's own message text is shown instead of a string resource.
            case "Error":
                Banner.make(((MenuActivity) getActivity()).getRootview(), getContext(), Banner.INFO, message, Banner.TOP, 3000).show();
                break;
            case "NotAllowed":
                Banner.make(((MenuActivity) getActivity()).getRootview(), getContext(), Banner.INFO, getString(R.string.message_not_allowed), Banner.TOP, 3000).show();
                break;
            case "NotInBidRanges":
                Banner.make(((MenuActivity) getActivity()).getRootview(), getContext(), Banner.INFO, getString(R.string.message_not_in_bid_ranges), Banner.TOP, 3000).show();
                break;
            case "NotLoggedIn":
                Banner.make(((MenuActivity) getActivity()).getRootview(), getContext(), Banner.INFO, getString(R.string.message_not_logged_in), Banner.TOP, 3000).show();
                break;
            case "Overbid":
                Banner.make(((MenuActivity) getActivity()).getRootview(), getContext(), Banner.INFO, getString(R.string.message_over_bid), Banner.TOP, 3000).show();
                break;
            case "RegistrationRequired":
                Banner.make(((MenuActivity) getActivity()).getRootview(), getContext(), Banner.INFO, getString(R.string.message_registration_required), Banner.TOP, 3000).show();
                break;
            case "UnderMinimum":
                Banner.make(((MenuActivity) getActivity()).getRootview(), getContext(), Banner.INFO, getString(R.string.message_under_minimum), Banner.TOP, 3000).show();
                break;
            case "Winner":
                Banner.make(((MenuActivity) getActivity()).getRootview(), getContext(), Banner.INFO, getString(R.string.message_winner), Banner.TOP, 3000).show();
                // A win updates and saves the lot before the done state is shown.
                winLot();
                showBidDone();
                break;
            case "WinnerBelowMinimum":
                Banner.make(((MenuActivity) getActivity()).getRootview(), getContext(), Banner.INFO, getString(R.string.message_winner_below_minimum), Banner.TOP, 3000).show();
                break;
            case "Closed":
                Banner.make(((MenuActivity) getActivity()).getRootview(), getContext(), Banner.INFO, getString(R.string.message_closed), Banner.TOP, 3000).show();
                break;
            case "EqualToStartBid":
                Banner.make(((MenuActivity) getActivity()).getRootview(), getContext(), Banner.INFO, getString(R.string.message_equal_to_start_bid), Banner.TOP, 3000).show();
                break;
            case "EqualToCurrent":
                Banner.make(((MenuActivity) getActivity()).getRootview(), getContext(), Banner.INFO, getString(R.string.message_equal_to_current), Banner.TOP, 3000).show();
                break;
        }
    }

    /**
     * Marks mLot as won, with its current bid as the user's bid, saves it through LotService and
     * redraws the grid so the row shows the new state.
     */
    void winLot() {
        if (mLot != null) {
            mLot.setHighestBidder(true);
            mLot.setMyBid(mLot.getCurrentBid());
            mLotService.updateLot(mLot);
            mFollowAdapter.notifyDataSetChanged();
        }
    }

    void updateLot(LotSignalR lot) {
        // Updates for any lot other than the one in the bid flow are ignored. Other rows are not
        // changed here.
        if (lot == null || mLot == null || lot.getId() != mLot.getId()) {
            return;
        }

        // The incoming bid is compared against the bid stored in mLot, which then takes the new
        // bid. The highest-bidder flag is cleared once someone bids above it, and the change is
        // persisted through mLotService.
        if (mLot.isHighestBidder() && mLot.getCurrentBid() < lot.getCurrentBid()) {
            mLot.setHighestBidder(false);
        }
        mLot.setCurrentBid((int) lot.getCurrentBid());

        if (etPrice != null) {
            // The amount field is overwritten with the new increment bid, even if the user had
            // typed an amount.
            etPrice.setText(String.valueOf(lot.getIncrementBid()));
        }

        mLotService.updateLot(mLot);
    }

    /**
     * Cancel and hide the bid overlay.
     */
    void cancelBid() {
        // The menu comes back only if the overlay was open, since openBid hid it.
        if (clBidOverlay != null && clBidOverlay.getVisibility() == View.VISIBLE) {

            clBidOverlay.setVisibility(View.GONE);

            // Show the menu
            showMenu();
        }
    }

    /**
     * Cancel and hide the preview overlay and show the bid overlay.
     */
    void cancelPreview() {
        // Goes back one step; mPrice keeps the previewed amount until the next getPreview.
        if (clConfirmBid != null && clConfirmBid.getVisibility() == View.VISIBLE) {
            clConfirmBid.setVisibility(View.GONE);
        }

        if (clPlaceBid != null && clPlaceBid.getVisibility() != View.VISIBLE) {
            clPlaceBid.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Get a preview of your place bid.
     */
    void getPreview() {
        // Start the progress handler.
        startLoading();

        // The value is kept in mPrice for confirmBid. An empty or non-numeric amount sends nothing
        // and leaves the place-bid panel open.
        try {
            // The field text becomes mPrice, and the int cast below drops any fraction, so
            // "150.75" is sent as 150.
            mPrice = Double.valueOf(etPrice.getText().toString());
        } catch (NumberFormatException e) {
            stopLoading();
            return;
        }

        if (mSignalRConnector != null) {
            // A missing token is sent as an empty string. The boolean is true when the static bid
            // type is checked and false for proxy.
            mSignalRConnector.getPreview(mLot.getuId(), mBearerToken == null ? "" : mBearerToken, (int) mPrice, rgBidType.getCheckedRadioButtonId() == R.id.rbStatic);
        }
    }

    /**
     * Place your bid.
     */
    void confirmBid() {
        // Start the progressbar, finish it if displaying after the placed bid of the preview overlay.
        startLoadingFinish();

        if (mSignalRConnector != null) {
            // Uses mPrice from the last getPreview, so getPreview must run first in each flow.
            mSignalRConnector.confirmBid(mLot.getuId(), mBearerToken == null ? "" : mBearerToken, (int) mPrice, rgBidType.getCheckedRadioButtonId() == R.id.rbStatic);
        }
    }

    /**
     * Select the auction using a dialog
     */
    void selectAuction() {
        // With nothing loaded there is nothing to choose, so no dialog opens.
        if (data == null || data.isEmpty()) {
            return;
        }

        String[] options = new String[data.keySet().size()];
        // The dialog index maps straight into this array because both are built in the map's key
        // order, so the options stay sorted by auction id.
        final AuctionBase[] auctions = data.keySet().toArray(new AuctionBase[0]);
        int index = 0;
        for (AuctionBase auction : auctions) {
            // An auction without a title is listed by its id, the same fallback used for
            // tvAuction.
            if (auction.getName() != null) {
                options[index] = auction.getName();
            } else {
                options[index] = String.valueOf(auction.getId());
            }
            index++;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.select_auction));
        builder.setItems(options, (dialog, which) -> {
            AuctionBase auction = auctions[which];
            setAuction(auction);
        });
        builder.show();
    }

    protected void setAuction(AuctionBase auction) {
        // The update is skipped only when the fragment is neither visible nor added.
        if (!isVisible() && !isAdded()) {
            // The fragment is not available anymore, return.
            return;
        }

        selectedAuction = auction;
        if (selectedAuction.getName() != null) {
            tvAuction.setText(selectedAuction.getName());
        } else {
            tvAuction.setText(String.valueOf(selectedAuction.getId()));
        }

        // The grid is rebuilt from the already loaded map; nothing is fetched here.
        showLots();
    }

    protected void showLots() {
        if (!isVisible() && !isAdded()) {
            // The fragment is not available anymore, return.
            return;
        }

        List<LotFollowViewModel> adapterData = new ArrayList<>();

        // The adapter is given new view models each time, and resetHandlers runs before
        // replaceData so the rows drop the handlers they had before.
        if (data != null && selectedAuction != null && data.containsKey(selectedAuction)) {
            List<Lot> lots = null;
            lots = data.get(selectedAuction);

            // getSortedData stores a list for every key, never null, so this check passes for any
            // selected key.
            for (Lot lot : Objects.requireNonNull(lots)) {
                adapterData.add(new LotFollowViewModel(lot, mAuthService));
            }

            mFollowAdapter.resetHandlers();
            mFollowAdapter.replaceData(adapterData);
        } else {
            tvAuction.setText(getString(R.string.no_lots_followed));

            // When there is no selected auction data, the adapter is emptied too, so the old rows
            // do not come back on the next layout.
            mFollowAdapter.resetHandlers();
            mFollowAdapter.replaceData(adapterData);
            rvLots.removeAllViewsInLayout();
        }
    }

    /**
     * Start the progressbar and display it along with the bid overlay.
     */
    @Override
    public void startLoading() {
        // A second call while loading does nothing, so the overlay is not reopened and isLoading
        // stays paired with one stopLoading.
        if (isLoading) {
            return;
        }

        if (clBidOverlay != null && clBidOverlay.getVisibility() != View.VISIBLE) {
            clBidOverlay.setVisibility(View.VISIBLE);
        }

        // Without the progress view, isLoading stays false, so stopLoading later has nothing to
        // undo.
        if (popuploader != null) {
            popuploader.setVisibility(View.VISIBLE);
            isLoading = true;
        }
    }

    /**
     * Same as startLoading, but then resetLoader closes the bid panels and restores the menu,
     * leaving only the loader state set.
     */
    public void startLoadingFinish() {
        if (isLoading) {
            return;
        }

        if (clBidOverlay != null && clBidOverlay.getVisibility() != View.VISIBLE) {
            clBidOverlay.setVisibility(View.VISIBLE);
        }

        if (popuploader != null) {
            popuploader.setVisibility(View.VISIBLE);
            isLoading = true;
        }

        resetLoader();
    }

    void resetLoader() {
        closeBidDone();
    }

    /**
     * Stop the progressbar.
     */
    @Override
    public void stopLoading() {
        // The check makes extra calls harmless; many paths call stopLoading whether or not a load
        // is running.
        if (!isLoading) {
            // The Loading is already stopped.
            return;
        }

        // Hide the progresbar and reset the loading boolean to false.
        if (popuploader != null) {
            popuploader.setVisibility(View.GONE);
            isLoading = false;
        }
    }

    /**
     * Show the navigation bar.
     */
    public void showMenu() {
        ((MenuActivity) getActivity()).showMenu();
    }

    /**
     * Hide the navigation bar.
     */
    public void hideMenu() {
        ((MenuActivity) getActivity()).hideMenu();
    }

    /**
     * Clears the session and tells MenuActivity. The expiry dialog shows only while AuthService
     * reports it as not yet shown and the activity is still alive, and the flag is set before the
     * dialog.
     */
    void logout() {
        mAuthService.logout();
        ((MenuActivity) getActivity()).setLoggedIn(false);
        if (!mAuthService.isExpiredMessageShown() && getActivity() != null && !getActivity().isFinishing()) {
            mAuthService.expiredMessageIsShown();
            AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                    .setTitle(getString(R.string.login_expired))
                    .setMessage(R.string.logged_out)
                    .setIcon(R.drawable.icon_user)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                    }).show();
        }
    }

    @Override
    public void onReload() {
        // isLoading is reset so the startLoading in loadLots is not skipped by a flag left over
        // from an earlier load or bid.
        super.onReload();
        isLoading = false;
        // The user may have logged in meanwhile, for example through the login prompt of a bid.
        mBearerToken = mAuthService.getBearerToken();
        // The user id is reset here too, so rows reflect a login or logout that happened since
        // afterviews.
        mFollowAdapter.setUserId(mAuthService.getUserId());
        loadLots();
    }

    @Override
    protected AnalyticsScreen getAnalyticsScreen() {
        return AnalyticsScreen.FOLLOWED_LOTS;
    }

    /**
     * Get the followed lots, falling back to the locally stored ones on error.
     */
    private void loadLots() {
        // Start the progressloader.
        startLoading();

        // Both callbacks end in displayLots, which stops the loader. On error the user gets a
        // toast and the locally stored tracked lots are shown.
        mLotService.getFollowedList(new FetchObjectListener<List<Lot>>() {
            @Override
            public void done(List<com.dradera.dradera.Data.Models.Lot> object) {
                // A list that arrives after the user left this screen has no views to show it in.
                if (!isAdded()) {
                    return;
                }
                displayLots(object);
            }

            @Override
            public void error() {
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getContext(), R.string.following_failed_to_sync, Toast.LENGTH_LONG).show();
                displayLots(mLotService.getLocallyStoredTrackedLots());
            }
        });
    }

    private void displayLots(List<Lot> lots) {
        // Each load builds new AuctionBase objects, so the containsKey check below depends on
        // AuctionBase's equals and hashCode to keep the previous selection.
        data = getSortedData(lots);

        if (data != null && !data.isEmpty()) {
            if (selectedAuction == null || !data.containsKey(selectedAuction)) {
                // Without a usable selection the first key is taken, which is the lowest auction
                // id.
                selectedAuction = data.keySet().iterator().next();
            }

            if (selectedAuction.getName() != null) {
                tvAuction.setText(selectedAuction.getName());
            } else {
                tvAuction.setText(String.valueOf(selectedAuction.getId()));
            }
        } else {
            tvAuction.setText(getString(R.string.no_lots_followed));
        }

        showLots();

        // The loader stops only after the grid is filled, and any bid overlay left open is closed
        // as well.
        stopLoading();

        if (clBidOverlay != null && clBidOverlay.getVisibility() == View.VISIBLE) {
            clBidOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * Example: lots with auction ids 7, 3, 7 give three AuctionBase objects, which
     * filterAuctionBaseList reduces to ids 3 and 7, and the map becomes 3 to the second lot and 7
     * to the first and third. An empty list gives an empty map.
     */
    private LinkedHashMap<AuctionBase, List<Lot>> getSortedData(List<Lot> lots) {
        List<AuctionBase> originalAuctionBases = new ArrayList<>();
        for (Lot lot : lots) {
            originalAuctionBases.add(new AuctionBase(lot.getAuctionId(), getAuctionTitle(lot)));
        }

        List<AuctionBase> auctionBases = filterAuctionBaseList(originalAuctionBases);

        LinkedHashMap<AuctionBase, List<Lot>> data = new LinkedHashMap<>(auctionBases.size());
        for (AuctionBase auctionBase : auctionBases) {
            data.put(auctionBase, getLotsForAuctionBase(auctionBase, lots));
        }

        return data;
    }

    /**
     * Returns null when there are no titles, the English title when one exists (language compared
     * case-insensitively), and otherwise the first title.
     */
    private String getAuctionTitle(Lot lot) {
        if (lot.getAuctionTitles() == null || lot.getAuctionTitles().isEmpty()) {
            return null;
        }

        for (LanguageValue languageValue : lot.getAuctionTitles()) {
            if (languageValue.getLanguage().equalsIgnoreCase("en")) {
                return languageValue.getValue();
            }
        }

        return lot.getAuctionTitles().get(0).getValue();
    }

    /**
     * Remove duplicate auction bases from the provided auction base list ocurring because of missing name.
     *
     * @param originalAuctionBases the original list.
     * @return A list without duplicate auction bases.
     */
    private List<AuctionBase> filterAuctionBaseList(List<AuctionBase> originalAuctionBases) {
        // indexOf finds an earlier entry by AuctionBase.equals. The first one found stays unless a
        // later equal one has a name, which then replaces it. For example, (5, no name) followed
        // by (5, "Art") keeps only (5, "Art").
        List<AuctionBase> filteredAuctionBases = new ArrayList<>();

        for (AuctionBase auctionBase : originalAuctionBases) {
            int index = filteredAuctionBases.indexOf(auctionBase);

            if (index == -1) {
                // Insert this auctionBase, because it's distinct.
                filteredAuctionBases.add(auctionBase);
                continue;
            }

            if (auctionBase.getName() != null) {
                // Remove the auction base with no proper name.
                filteredAuctionBases.remove(index);
                filteredAuctionBases.add(auctionBase);
            }
        }

        // Sort the filtered list on the id's.
        Collections.sort(filteredAuctionBases, (auctionBase1, auctionBase2) -> auctionBase1.getId() - auctionBase2.getId());

        return filteredAuctionBases;
    }

    /**
     * A linear pass over all lots per auction; lots keep their order from the fetched list.
     */
    private List<Lot> getLotsForAuctionBase(AuctionBase auctionBase, List<Lot> lots) {
        List<Lot> result = new ArrayList<>();

        for (Lot lot : lots) {
            if (lot.getAuctionId() == auctionBase.getId()) {
                result.add(lot);
            }
        }

        return result;
    }
}
