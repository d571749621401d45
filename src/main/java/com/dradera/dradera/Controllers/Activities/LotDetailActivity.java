/*
 * Shows one auction lot and lets the user follow it and bid on it live. The lot arrives as an
 * extra or is fetched by id. showLot fills the views and starts a countdown to the lot's end.
 * onResume opens a hub connection through SignalRService, and its listener callbacks drive the
 * screen: done subscribes to the lot (initLot), lot opens the bid panel, update applies live
 * changes, preview fills the confirm panel, and message shows each bid result. A bid runs openBid
 * → getPreview → preview callback → confirmBid, and it shares mLot, mLotSignalR, mPrice and
 * mCurrency. mHubReady makes the subscription wait until both the lot and the hub are ready,
 * whichever comes first.
 */
package com.dradera.dradera.Controllers.Activities;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dradera.dradera.Controllers.Adapters.ImageAdapter;
import com.dradera.dradera.Controllers.Widgets.InfoLine;
import com.dradera.dradera.Controllers.Widgets.InfoLine_;
import com.dradera.dradera.Data.API.Responses.TrackResponse;
import com.dradera.dradera.Data.Models.Bid;
import com.dradera.dradera.Data.Models.Image;
import com.dradera.dradera.Data.Models.Lot;
import com.dradera.dradera.Data.Models.LotProperty;
import com.dradera.dradera.Data.Models.LotSignalR;
import com.dradera.dradera.Data.Models.PreviewSignalR;
import com.dradera.dradera.Data.Services.AuthService;
import com.dradera.dradera.Data.Services.LotService;
import com.dradera.dradera.Data.Services.SignalRService;
import com.dradera.dradera.R;
import com.dradera.dradera.Utils.Helpers.CurrencyHelper;
import com.dradera.dradera.Utils.Listeners.FetchObjectListener;
import com.dradera.dradera.Utils.Listeners.SignalRMessageListener;
import com.dradera.dradera.analytics.AnalyticsEvent;
import com.dradera.dradera.analytics.AnalyticsScreen;
import com.shasin.notificationbanner.Banner;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Launched through the generated LotDetailActivity_ subclass, which injects the beans, views and
 * extras. Pass either a lot extra or a lotId extra.
 */
@EActivity
public class LotDetailActivity extends BaseActivity {

    /**
     * Means no lotId extra was given. afterViews compares lotId against it to decide whether to
     * fetch the lot.
     */
    private static int INVALID_LOT_ID = -1;

    /**
     * Injected beans are available from afterInject onward.
     */
    @Bean
    CurrencyHelper mCurrencyHelper;
    @Bean
    LotService mLotService;
    @Bean
    AuthService mAuthService;
    @Bean
    SignalRService mSignalRService;

    /**
     * Bound by matching view ids after the layout is set. Several methods check these for null
     * before using them.
     */
    @ViewById
    TextView tvTitle, tvName, tvLotProperties, tvCurrentBid, tvVAT, tvVATOnLot, tvBuyersPremium, tvAllInPrice, tvStatus, tvEstimateBidHigh, tvYourBid, tvIncrementBid, tvTotalBids, tvStartBid, tvNextBid, tvStartDate, tvEndDate, tvEstimateBid, tvAbout,tvHighestBidder;
    @ViewById
    EditText etPrice;
    @ViewById
    ConstraintLayout clPlaceBid, clConfirmBid, clDone, clBidOverlay, clButtonBlock;
    @ViewById
    LinearLayout llInfo, llLotProperties;
    @ViewById
    View cLEstimateBid, cLEstimateBidHigh, rootview;
    @ViewById
    RadioGroup rgBidType;
    @ViewById
    RecyclerView rvImages;
    @ViewById
    ImageView ivHeart;
    @ViewById
    TextView tvBidType;
    @ViewById
    Button btnBid;
    /**
     * Used only when no lot extra is supplied.
     */
    @Extra
    int lotId = INVALID_LOT_ID;
    /**
     * When present, the lot is shown at once and lotId is ignored.
     */
    @Extra
    Lot lot;
    /**
     * True when the stored user id is positive. Set in afterViews and onResume; cleared by logout
     * and by a NotLoggedIn hub message.
     */
    boolean loggedIn;

    /**
     * Set once in afterViews and compared against bidder ids in updateLot to choose the
     * highest-bidder label.
     */
    private int mUserID;
    private ImageAdapter mImageAdapter;
    /**
     * Latest hub snapshot of the lot, null until the lot or update callback runs. While it is
     * null, openBid shows a dialog instead of the bid panel, and displaySignalRMessage skips
     * analytics.
     */
    private LotSignalR mLotSignalR;
    /**
     * The lot on screen. updateLot and winLot change it in place, and showLot re-renders from it.
     */
    private Lot mLot;
    /**
     * Symbol handed to CurrencyHelper. It starts as "$" in afterViews, then showLot and updateLot
     * overwrite it.
     */
    private String mCurrency;
    /**
     * Amount parsed in getPreview. confirmBid and the analytics reuse it, so the confirmed bid is
     * the previewed one. If parsing fails, it keeps its earlier value.
     */
    private double mPrice;
    private PreviewSignalR mPreviewSignalR;
    /**
     * At most one countdown is kept. showLot replaces it and onDestroy cancels it.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Flipped only when a follow or unfollow request succeeds. confirmBid, winLot and updateLot
     * check it before storing the lot.
     */
    private boolean isFollowed = false;
    /**
     * Reads and writes the lot's timestamps. The pattern treats 'Z' as literal text, so the time
     * zone must be set explicitly.
     */
    private SimpleDateFormat formatIn;
    /**
     * volatile so a write from one hub callback is seen by the lot-fetch callback, whichever
     * thread each runs on.
     */
    private volatile boolean mHubReady;

    /**
     * Runs after bean injection and before views exist, so it only builds objects that need no
     * view.
     */
    @AfterInject
    protected void afterInject() {
        mImageAdapter = new ImageAdapter();
        formatIn = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
        // Without UTC here, the literal 'Z' is ignored and every timestamp would be read in the
        // device's zone, shifting the dates and the countdown by the device's offset.
        formatIn.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Runs once the views are bound. It sets the login state, wires the image strip, then shows
     * the lot from the extra or fetches it by lotId.
     */
    @AfterViews
    protected void afterViews() {

        mUserID = mAuthService.getUserId();
        loggedIn = mUserID > 0;

        // Sets the button to place-bid or login text before any lot data appears.
        updateBidBtn();

        mCurrency = "$";

        rvImages.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mImageAdapter.bindToRecyclerView(rvImages);

        // Tapping an image opens the gallery with every image URL and the index that was tapped.
        mImageAdapter.setListener(position -> {
            ArrayList<String> images = (ArrayList<String>) mImageAdapter.getData();
            LotDetailGalleryActivity_.intent(LotDetailActivity.this).urls(images).index(position).start();
        });

        // The extra path shows the lot straight away, with no loading state. The hub's done
        // callback then subscribes to it.
        if (lot != null) {
            mLot = lot;

            tvTitle.setText(getString(R.string.lot_with_id, mLot.getLotId()));
            showLot(mLot);

            // The follow state comes from LotService's own check and sets the heart icon.
            if (mLotService.isLotFollowed(mLot)) {
                ivHeart.setImageResource(R.drawable.icon_heart_filled);
                isFollowed = true;
            }

        } else if (lotId != INVALID_LOT_ID) {

            // The loading overlay covers the screen until the fetch succeeds or fails.
            startLoading();

            mLotService.getSingleLot(lotId, new FetchObjectListener<List<Lot>>() {
                @Override
                public void done(List<Lot> object) {
                    // Only the first lot of the reply is used.
                    mLot = object.get(0);

                    tvTitle.setText(getString(R.string.lot_with_id, mLot.getLotId()));
                    showLot(mLot);

                    if (mLotService.isLotFollowed(mLot)) {
                        ivHeart.setImageResource(R.drawable.icon_heart_filled);
                        isFollowed = true;
                    }

                    // The loading state ends before the subscription so the overlay does not hide
                    // the lot.
                    LotDetailActivity.this.stopLoading();
                    // When the hub was ready before the lot, the screen subscribes now.
                    if (mHubReady) {
                        initLot();
                    }
                }

                @Override
                public void error() {
                    // On failure the screen cannot show anything, so pressing OK closes it.
                    LotDetailActivity.this.stopLoading();
                    new AlertDialog.Builder(LotDetailActivity.this)
                            .setTitle(getString(R.string.message_error))
                            .setMessage(R.string.lot_detail_retrieve_lot_error)
                            .setIcon(R.drawable.icon_auction)
                            .setPositiveButton(R.string.ok, (dialog, which) -> {
                                LotDetailActivity.this.finish();
                            })
                            .show();
                }
            });
        }

    }

    /**
     * Ends loading and hides the place-bid panel, the confirm panel and the overlay, each only if
     * it is currently visible.
     */
    protected void finishBid(LotSignalR update) {
        stopLoading();

        if (clPlaceBid != null && clPlaceBid.getVisibility() == View.VISIBLE) {
            clPlaceBid.setVisibility(View.GONE);
        }

        if (clConfirmBid != null && clConfirmBid.getVisibility() == View.VISIBLE) {
            clConfirmBid.setVisibility(View.GONE);
        }

        if (clBidOverlay != null && clBidOverlay.getVisibility() == View.VISIBLE) {
            clBidOverlay.setVisibility(View.GONE);
        }
    }


    /**
     * Turns a hub result type into a banner. It first hides the overlay and shows the bid buttons
     * again, then lets individual cases change that. It ends by logging the bid to analytics.
     */
    protected void displaySignalRMessage(String type, String extra) {

        if (clBidOverlay != null && clBidOverlay.getVisibility() == View.VISIBLE) {
            clBidOverlay.setVisibility(View.GONE);
        }

        if (clButtonBlock != null) {
            clButtonBlock.setVisibility(View.VISIBLE);
        }

        switch (type) {
            case "NotLoggedIn":
                // The hub rejected the session, so the local login is cleared too, and the button
                // switches to the login text.
                mAuthService.logout();
                loggedIn = false;
                updateBidBtn();
                Banner.make(rootview, getBaseContext(), Banner.INFO, getString(R.string.not_logged_in), Banner.TOP, 3000).show();
                break;
            case "Overbid":
                Banner.make(rootview, getBaseContext(), Banner.INFO, getString(R.string.message_over_bid), Banner.TOP, 3000).show();
                break;
            case "NotInBidRanges":
                Banner.make(rootview, getBaseContext(), Banner.INFO, getString(R.string.message_not_in_bid_ranges), Banner.TOP, 3000).show();
                break;
            case "UnderMinimum":
                Banner.make(rootview, getBaseContext(), Banner.INFO, getString(R.string.message_under_minimum), Banner.TOP, 3000).show();
                break;
            case "AboveMaximumBidFactor":
                Banner.make(rootview, getBaseContext(), Banner.INFO, getString(R.string.message_above_max_bid_factor), Banner.TOP, 3000).show();
                break;
            case "EqualToStartBid":
                Banner.make(rootview, getBaseContext(), Banner.INFO, getString(R.string.message_equal_to_start_bid), Banner.TOP, 3000).show();
                break;
            case "EqualToCurrent":
                Banner.make(rootview, getBaseContext(), Banner.INFO, getString(R.string.message_equal_to_current), Banner.TOP, 3000).show();
                break;
            case "Closed":
                // A closed lot also hides the bid buttons again, undoing the step above.
                if (clButtonBlock != null) {
                    clButtonBlock.setVisibility(View.GONE);
                }
                Banner.make(rootview, getBaseContext(), Banner.INFO, getString(R.string.message_closed), Banner.TOP, 3000).show();
                break;
            case "Error":
                // For "Error" the hub's extra text is shown as it is.
                Banner.make(rootview, getBaseContext(), Banner.INFO, extra, Banner.TOP, 3000).show();
                break;
            case "RegistrationRequired":
                Banner.make(rootview, getBaseContext(), Banner.INFO, getString(R.string.message_registration_required), Banner.TOP, 3000).show();
                break;
            case "BoughtNowWinner":
                Banner.make(rootview, getBaseContext(), Banner.INFO, getString(R.string.message_bought_now_winner), Banner.TOP, 3000).show();
                break;
            case "WinnerBelowMinimum":
                Banner.make(rootview, getBaseContext(), Banner.INFO, getString(R.string.message_winner_below_minimum), Banner.TOP, 3000).show();
                break;
            case "NotAllowed":
                Banner.make(rootview, getBaseContext(), Banner.INFO, getString(R.string.message_not_allowed), Banner.TOP, 3000).show();
                break;
            case "BidPriceNotMatch":
                Banner.make(rootview, getBaseContext(), Banner.INFO, getString(R.string.message_bid_price_not_match), Banner.TOP, 3000).show();
                break;
            case "SealedBidAccepted":
                Banner.make(rootview, getBaseContext(), Banner.INFO, getString(R.string.message_sealed_bid_accepted), Banner.TOP, 3000).show();
                break;
            case "Winner":
                Banner.make(rootview, getBaseContext(), Banner.INFO, getString(R.string.highest_bidder), Banner.TOP, 3000).show();
                // Marks the lot as won, then shows the done panel.
                winLot();
                showBidDone();
                break;
            default:
                // For unknown types the extra text is shown when present; otherwise the type
                // string itself is shown.
                if (extra != null && !extra.equals("")) {
                    Banner.make(rootview, getBaseContext(), Banner.INFO, extra, Banner.TOP, 3000).show();
                } else {
                    Banner.make(rootview, getBaseContext(), Banner.INFO, type, Banner.TOP, 3000).show();
                }
        }

        // A bid above the suggested next bid counts as custom. With a next bid of 100, a user bid
        // of 120 gives BID_CUSTOM and 100 gives BID. A message before the hub sent the lot
        // (mLotSignalR) answers no bid, so it is not tracked.
        if (mLotSignalR == null) {
            return;
        }
        AnalyticsEvent event = mPrice > mLotSignalR.getIncrementBid() ? AnalyticsEvent.BID_CUSTOM : AnalyticsEvent.BID;
        // Without a Locale argument, String.format follows the default locale, so a price of 120
        // may be sent as "120.00" or "120,00".
        mAnalyticsManager.trackEvent(event
                .parameter("auction_id", String.format("%d", mLot.getAuctionId()))
                .parameter("lot_id", mLot.getLotId())
                .parameter("lot_type", String.format("%d", mLot.getLotType()))
                .parameter("lot_title", mLot.getDefaultTitle())
                .parameter("next_bid_amount", String.format("%.2f", mLotSignalR.getIncrementBid()))
                .parameter("user_bid_amount", String.format("%.2f", mPrice))
                .parameter("bid_result", type)
                .parameter("bid_type", mLot.getBidType()));
    }

    /**
     * Opens the bid overlay with the place-bid panel and hides the confirm and done panels. A null
     * argument only ends loading.
     */
    protected void showBidOverlay(LotSignalR lot) {

        stopLoading();

        if (lot != null) {
            if (clBidOverlay != null && clBidOverlay.getVisibility() != View.VISIBLE) {
                clBidOverlay.setVisibility(View.VISIBLE);
            }

            if (clConfirmBid != null && clConfirmBid.getVisibility() != View.GONE) {
                clConfirmBid.setVisibility(View.GONE);
            }

            if (clDone != null && clDone.getVisibility() != View.GONE) {
                clDone.setVisibility(View.GONE);
            }

            if (clPlaceBid != null && clPlaceBid.getVisibility() != View.VISIBLE) {
                clPlaceBid.setVisibility(View.VISIBLE);
                // The price field is filled with the next bid from mLotSignalR only when the panel
                // was hidden, so an amount typed while it is open is not replaced here.
                if (etPrice != null) {
                    etPrice.setText(String.valueOf(mLotSignalR.getIncrementBid()));
                }
            }
        }
    }

    /**
     * Ends loading and shows the overlay with the done panel, then calls closeBidDone, which hides
     * the overlay again.
     */
    protected void showBidDone() {
        stopLoading();

        if (clBidOverlay != null && clBidOverlay.getVisibility() != View.VISIBLE) {
            clBidOverlay.setVisibility(View.VISIBLE);
        }

        if (clDone != null && clDone.getVisibility() != View.VISIBLE) {
            clDone.setVisibility(View.VISIBLE);
        }

        closeBidDone();
    }

    /**
     * Hides only the overlay; the done panel's own visibility is left as it is.
     */
    protected void closeBidDone() {
        if (clBidOverlay != null && clBidOverlay.getVisibility() != View.GONE) {
            clBidOverlay.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the confirm panel from a hub preview. All fields are filled only when the panel was
     * hidden, so a second preview arriving while it is open changes nothing.
     */
    protected void showPreview(PreviewSignalR preview) {
        if (preview != null) {
            if (clConfirmBid != null && clConfirmBid.getVisibility() != View.VISIBLE) {
                clConfirmBid.setVisibility(View.VISIBLE);

                if (clBidOverlay != null) {
                    clBidOverlay.setVisibility(View.VISIBLE);
                }

                if (tvYourBid != null) {
                    tvYourBid.setText(mCurrencyHelper.getConvertedValueString(preview.getPlacedBid(), mCurrency));
                }

                if (tvBidType != null) {
                    // The bid type label comes from the radio group's current choice, not from the
                    // preview.
                    if (rgBidType.getCheckedRadioButtonId() == R.id.rbStatic) {
                        tvBidType.setText(R.string.bid_type_static);
                    } else {
                        tvBidType.setText(R.string.bid_type_proxy);
                    }
                }

                if (tvIncrementBid != null) {
                    tvIncrementBid.setText(mCurrencyHelper.getConvertedValueString(preview.getIncrementBid(), mCurrency));
                }

                if (tvVAT != null) {
                    tvVAT.setText(getString(R.string.info_line_percentage, mLot.getTaxRatePercentage()));
                }

                if (tvBuyersPremium != null) {
                    // The buyer's premium is a percentage or a fixed amount, depending on the
                    // lot's flag.
                    if (mLot.isOpMoneyIsPercentage()) {
                        tvBuyersPremium.setText(getString(R.string.info_line_percentage, mLot.getOpMoney()));
                    } else {
                        tvBuyersPremium.setText(mCurrencyHelper.getConvertedValueString(mLot.getOpMoney(), mCurrency));
                    }
                }

                if (tvVATOnLot != null) {
                    tvVATOnLot.setText(getString(R.string.info_line_percentage, mLot.getOpMoneyTax()));
                }

                if (tvAllInPrice != null) {
                    tvAllInPrice.setText(mCurrencyHelper.getConvertedValueString(preview.getAllInPrice(), mCurrency));
                }
            }
        }
    }


    @Click
    void back() {
        finish();
    }

    /**
     * Three outcomes. A logged-in user with a hub snapshot gets the bid panel. A logged-in user
     * without a snapshot gets a connection dialog. Anyone else is offered the login screen.
     */
    @Click
    void openBid() {

        if (loggedIn) {
            if (mLotSignalR != null) {
                showBidOverlay(mLotSignalR);
            } else {
                new AlertDialog.Builder(LotDetailActivity.this)
                        .setTitle(getString(R.string.signalr_connection_not_found))
                        .setPositiveButton(R.string.ok, (dialogInterface, i) -> {
                        })
                        .show();
            }
        } else {
            new AlertDialog.Builder(LotDetailActivity.this)
                    .setTitle(getString(R.string.login_to_bid))
                    .setIcon(R.drawable.icon_user)
                    .setPositiveButton(R.string.login,
                            (dialog, id) -> {
                                LoginActivity_.intent(LotDetailActivity.this).start();
                            }
                    )
                    .setNegativeButton(R.string.cancel,
                            (dialog, id) -> {
                            }
                    ).show();
        }
    }

    /**
     * Opens the hub connection with the bearer token; an empty string is passed when there is
     * none. mHubReady is reset first, so initLot runs only after this connection reports done.
     */
    void setupConnection(String token) {
        Log.e("SIGNALRDATACONNNECTION", "setup: done");
        mHubReady = false;
        mSignalRService.getConnection("https://hub.bidding.example/lotr",
                "application=YOUR_APPLICATION_ID&access_token=" + token,
                new SignalRMessageListener<Object>() {

                    // Ends the loading that getPreview started and shows the confirm panel.
                    @Override
                    public void preview(PreviewSignalR preview) {
                        mPreviewSignalR = preview;
                        Log.e("SIGNALRDATACONNNECTION", "preview->: " + preview);
                        stopLoading();
                        showPreview(mPreviewSignalR);
                    }

                    @Override
                    public void done(Object done) {
                        // The hub is ready, so the screen subscribes to this lot by its uId once
                        // mLot is loaded; a lot that comes later subscribes when it arrives.
                        mHubReady = true;
                        // If mLot is still null, the lot-fetch callback subscribes later because
                        // mHubReady is now true.
                        if (mLot != null) {
                            initLot();
                        }
                    }

                    @Override
                    public void update(LotSignalR update) {
                        // Updates for any other lot id are ignored, and so is every update before
                        // mLot is set.
                        if (mLot != null && mLot.getId() == update.getId()) {
                            mLotSignalR = update;
                            Log.e("SIGNALRDATACONNNECTION", "update->: " + update);
                            updateLot(update);
                        }
                    }

                    @Override
                    public void message(String type, String extra) {
                        Log.e("SIGNALRDATACONNNECTION", "message: " + extra);
                        // Bid results from confirmBid arrive here as a type plus optional text.
                        displaySignalRMessage(type, extra);
                    }

                    @Override
                    public void lot(LotSignalR update) {
                        // The hub's reply to initLot. It stores the snapshot and opens the bid
                        // panel.
                        mLotSignalR = update;
                        Log.e("SIGNALRDATACONNNECTION", "lot: " + update);
                        showBidOverlay(mLotSignalR);
                    }
                });
    }

    /**
     * Closes the bid overlay, drops focus from the price field and hides the soft keyboard.
     */
    @Click
    void cancelBid() {
        if (clBidOverlay != null && clBidOverlay.getVisibility() == View.VISIBLE) {
            clBidOverlay.setVisibility(View.GONE);
        }
        etPrice.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etPrice.getWindowToken(), 0);
    }

    /**
     * Hides only the confirm panel; the overlay and place-bid panel stay open for a new amount.
     */
    @Click
    void cancelPreview() {
        if (clConfirmBid != null && clConfirmBid.getVisibility() == View.VISIBLE) {
            clConfirmBid.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the hub for a preview of the typed amount. The answer comes back through the preview
     * callback, which ends the loading.
     */
    @Click
    void getPreview() {
        startLoading();
        etPrice.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etPrice.getWindowToken(), 0);
        // The field must hold a number: empty or non-numeric text asks for no preview and ends the
        // loading. The amount is later cast to int, so "125.5" is sent as 125.
        try {
            mPrice = Double.parseDouble(etPrice.getText().toString());
        } catch (NumberFormatException e) {
            stopLoading();
            return;
        }
        // The last argument is true when the static bid type is checked and false for proxy.
        mSignalRService.getPreview(mLot.getuId(), mAuthService.getBearerToken(), (int) mPrice, rgBidType.getCheckedRadioButtonId() == R.id.rbStatic);
    }

    /**
     * Subscribes to the lot by its uId. It needs mLot to be set, which both of its callers make
     * sure of.
     */
    void initLot() {
        mSignalRService.initLot(mLot.getuId());
    }

    /**
     * Sends the previewed amount as the bid. An unfollowed lot is followed first; a followed one
     * is stored again. The result arrives later through the message callback.
     */
    @Click
    void confirmBid() {
        // Shows the spinner. The overlay is hidden again by resetLoader.
        startLoadingFinish();
        if (isFollowed) {
            mLotService.updateLot(mLot);
        } else {
            startLoading();
            mLotService.followLot(mLot, getTrackListener());
        }

        // The same int-cast amount as the preview, so 125.5 is sent as 125 here too.
        mSignalRService.confirmBid(mLot.getuId(), mAuthService.getBearerToken(), (int) mPrice, rgBidType.getCheckedRadioButtonId() == R.id.rbStatic);
    }

    /**
     * Toggles follow on the server. The heart and isFollowed change only in the listener's done
     * callback.
     */
    @Click
    void followLot() {
        startLoading();
        AnalyticsEvent event;
        if (isFollowed) {
            mLotService.unFollowLot(mLot, getUnTrackListener());
            event = AnalyticsEvent.UNFAVORITE;
        } else {
            mLotService.followLot(mLot, getTrackListener());
            event = AnalyticsEvent.FAVORITE;
        }

        // The event is sent as soon as the request starts, whether it later succeeds or fails.
        mAnalyticsManager.trackEvent(event
                .parameter("auction_id", String.format(Locale.getDefault(), "%d", mLot.getAuctionId()))
                .parameter("lot_id", mLot.getLotId()));
    }

    /**
     * Renders the lot into every view. updateLot calls it again after each live update, so each
     * step here must stay safe to repeat.
     */
    protected void showLot(Lot lot) {

        if (lot != null) {
            // The first localized title is preferred; the default title is the fallback. With
            // neither, the old text stays.
            if (lot.getTitle() != null && !lot.getTitle().isEmpty() && lot.getTitle().get(0) != null && isUsable(lot.getTitle().get(0).getValue())) {
                tvName.setText(lot.getTitle().get(0).getValue());
            } else if (lot.getDefaultTitle() != null && !lot.getDefaultTitle().isEmpty()) {
                tvName.setText(lot.getDefaultTitle());
            }

            ArrayList<String> images = new ArrayList<>();
            if (lot.getImages() != null && !lot.getImages().isEmpty()) {
                for (Image image : lot.getImages()) {
                    // Each image becomes a CDN URL built from its uID. Without images, the default
                    // image string is used as it is.
                    images.add("https://cdn.bidding.example/YOUR_APPLICATION_ID/image/" + image.getuID());
                }
            } else if (lot.getDefaultImage() != null) {
                images.add(lot.getDefaultImage());
            }
            showImages(images);

            // Pick the currency to display, the valuta wins over the currency
            if (lot.getCurrency() != null && !lot.getCurrency().equals("")) {
                mCurrency = lot.getCurrency();
            }
            if (lot.getValuta() != null && !lot.getValuta().equals("")) {
                mCurrency = lot.getValuta();
            }

            tvCurrentBid.setText(mCurrencyHelper.getConvertedValueString(lot.getCurrentBid(), mCurrency));
            tvTotalBids.setText(String.valueOf(lot.getTotalBids()));

            tvStartBid.setText(getString(R.string.starting_bid, mCurrencyHelper.getConvertedValueString(lot.getStartingBid(), mCurrency)));
            tvNextBid.setText(getString(R.string.next_bid, mCurrencyHelper.getConvertedValueString(lot.getIncrementBid(), mCurrency)));

            // Dates are shown as a long date with a short time in the device locale.
            DateFormat format = SimpleDateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, getCurrentLocale(this));
            // A date that fails to parse is only logged, and the view keeps its previous text.
            if (isUsable(lot.getStartDate())) {
                try {
                    tvStartDate.setText(format.format(formatIn.parse(lot.getStartDate())));
                } catch (ParseException | NullPointerException e) {
                    e.printStackTrace();
                }
            }

            if (isUsable(lot.getEndDate())) {
                try {
                    tvEndDate.setText(format.format(formatIn.parse(lot.getEndDate())));
                } catch (ParseException | NullPointerException e) {
                    e.printStackTrace();
                }
            }


            // A zero estimate counts as missing and hides its row.
            if (isUsable(lot.getEstimateBid())) {
                tvEstimateBid.setText(getString(R.string.estimate_bid, mCurrencyHelper.getConvertedValueString(lot.getEstimateBid(), mCurrency)));
                // Show the view
                cLEstimateBid.setVisibility(View.VISIBLE);
            } else {
                cLEstimateBid.setVisibility(View.GONE);
            }

            if (isUsable(lot.getEstimateBidHigh())) {
                tvEstimateBidHigh.setText(getString(R.string.estimate_bid_high, mCurrencyHelper.getConvertedValueString(lot.getEstimateBidHigh(), mCurrency)));
                // Show the view
                cLEstimateBidHigh.setVisibility(View.VISIBLE);
            } else {
                cLEstimateBidHigh.setVisibility(View.GONE);
            }

            // Check to see if the lot is closed, else, start the count down timer
            Date now = Calendar.getInstance().getTime();
            // Both dates are needed. Otherwise the status and bid buttons stay as they were. If
            // either date fails to parse, both become a time no earlier than now, so the lot shows
            // as not open or closed and never counts down.
            if (!(lot.getStartDate() == null || lot.getStartDate().equals(""))
                    && !(lot.getEndDate() == null || lot.getEndDate().equals(""))) {
                Date lotStart;
                Date lotEnd;
                try {
                    lotStart = formatIn.parse(lot.getStartDate());
                    lotEnd = formatIn.parse(lot.getEndDate());
                } catch (ParseException e) {
                    lotStart = new Date();
                    lotEnd = new Date();
                    e.printStackTrace();
                }

                if (lotStart.after(now)) {
                    setBidNotOpen(R.string.lot_not_open_yet);
                } else if (lotStart.before(now) && now.before(lotEnd)) {
                    // For example, an end 90 minutes away gives 5,400,000 ms.
                    long miliSeconds = lotEnd.getTime() - now.getTime();

                    // showLot runs on every hub update, so the old timer is cancelled; otherwise
                    // several timers would write tvStatus.
                    if (mCountDownTimer != null) {
                        mCountDownTimer.cancel();
                        mCountDownTimer = null;
                    }

                    mCountDownTimer = new CountDownTimer(miliSeconds, 1000) {
                        StringBuilder time = new StringBuilder();

                        @Override
                        public void onTick(long leftTimeInMilliseconds) {
                            time.setLength(0);
                            // Days
                            if (leftTimeInMilliseconds > DateUtils.DAY_IN_MILLIS) {
                                long days = leftTimeInMilliseconds / DateUtils.DAY_IN_MILLIS;
                                if (days > 1) {
                                    time.append(days).append(" days ");
                                } else {
                                    time.append(days).append(" day ");
                                }
                                leftTimeInMilliseconds = leftTimeInMilliseconds % DateUtils.DAY_IN_MILLIS;
                            }
                            time.append(DateUtils.formatElapsedTime(Math.round(((double) leftTimeInMilliseconds) / 1000)));
                            tvStatus.setText(time.toString());
                        }

                        @Override
                        public void onFinish() {
                            tvStatus.setText(getString(R.string.lot_closed));
                            if (clButtonBlock != null) {
                                clButtonBlock.setVisibility(View.GONE);
                            }
                        }
                    }.start();

                    // Bidding is offered only while the countdown runs.
                    if (clButtonBlock != null) {
                        clButtonBlock.setVisibility(View.VISIBLE);
                    }

                } else {
                    // Reached when the end has passed, or when the start equals now to the
                    // millisecond.
                    setBidNotOpen(R.string.lot_closed);
                }
            }

            showLotProperties(lot.getProperties());

            // Set the description
            try {
                if (lot.getDescription() != null && !lot.getDescription().isEmpty()) {
                    // Only the first localized description is used. If it is blank, the empty
                    // message is shown rather than the default description.
                    if (lot.getDescription().get(0) != null && lot.getDescription().get(0).getValue() != null && !lot.getDescription().get(0).getValue().equals("")) {
                        tvAbout.setText(Html.fromHtml(lot.getDescription().get(0).getValue()));
                    } else {
                        tvAbout.setText(getString(R.string.lot_description_empty));
                    }
                } else if (lot.getDefaultDescription() != null && !lot.getDefaultDescription().isEmpty()) {
                    tvAbout.setText(Html.fromHtml(lot.getDefaultDescription()));
                } else {
                    tvAbout.setText(getString(R.string.lot_description_empty));
                }
            } catch (NullPointerException e) {
                Log.e("Lot details.....", "exception: " + e.getLocalizedMessage());
            }

            // Cleared first so repeated showLot calls don't stack the VAT and premium lines.
            if (llInfo != null) {
                llInfo.removeAllViews();
            }

            addInfoLine(getString(R.string.vat), lot.getTaxRatePercentage() + "%");
            if (lot.isOpMoneyIsPercentage()) {
                addInfoLine(getString(R.string.buyers_premium), lot.getOpMoney() + "%");
            } else {
                addInfoLine(getString(R.string.buyers_premium), mCurrencyHelper.getConvertedValueString(lot.getOpMoney(), mCurrency));
            }
            addInfoLine(getString(R.string.vat_over_buyers_premium), lot.getOpMoneyTax() + "%");
        }
    }

    /**
     * Lists the usable properties, labelled by title or else by name. The header and list are
     * hidden when none are usable, including for a null or empty list.
     */
    private void showLotProperties(ArrayList<LotProperty> properties) {

        if (llLotProperties == null) {
            return;
        }
        llLotProperties.removeAllViews();

        boolean shouldShow = false;
        if (properties != null && !properties.isEmpty()) {

            tvLotProperties.setVisibility(View.VISIBLE);
            llLotProperties.setVisibility(View.VISIBLE);

            for (LotProperty property : properties) {
                if (isUsable(property)) {
                    if (property.getTitle() != null) {
                        addPropertiesLine(property.getTitle(), property.getValue());
                    } else {
                        addPropertiesLine(property.getName(), property.getValue());
                    }
                    shouldShow = true;
                }
            }
        }

        if (!shouldShow) {
            tvLotProperties.setVisibility(View.GONE);
            llLotProperties.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new listener for each follow request. Success fills the heart and sets isFollowed;
     * failure shows a dialog.
     */
    private FetchObjectListener<TrackResponse> getTrackListener() {
        return new FetchObjectListener<TrackResponse>() {
            @Override
            public void done(TrackResponse object) {
                LotDetailActivity.this.stopLoading();
                ivHeart.setImageResource(R.drawable.icon_heart_filled);
                isFollowed = true;
            }

            @Override
            public void error() {
                LotDetailActivity.this.showFollowErrorMessage(R.string.following_failed_to_follow);
                LotDetailActivity.this.stopLoading();
            }
        };
    }

    /**
     * The unfollow counterpart: success empties the heart and clears isFollowed.
     */
    private FetchObjectListener<TrackResponse> getUnTrackListener() {
        return new FetchObjectListener<TrackResponse>() {
            @Override
            public void done(TrackResponse object) {
                LotDetailActivity.this.stopLoading();
                ivHeart.setImageResource(R.drawable.icon_heart);
                isFollowed = false;
            }

            @Override
            public void error() {
                LotDetailActivity.this.showFollowErrorMessage(R.string.following_failed_to_unfollow);
                LotDetailActivity.this.stopLoading();
            }
        };
    }

    /**
     * Posts the dialog to the UI thread, so it can be called from any listener thread.
     */
    private void showFollowErrorMessage(final int message) {
        LotDetailActivity.this.runOnUiThread(() -> new AlertDialog.Builder(LotDetailActivity.this)
                .setTitle(getString(R.string.follow))
                .setMessage(message)
                .setIcon(R.drawable.icon_user)
                .setPositiveButton(R.string.ok,
                        (dialog, id) -> {
                        }
                )
                .show());
    }

    /**
     * Records the win locally: the user's bid becomes the current bid. The lot is then stored if
     * followed, or followed through followLot, which also starts loading and logs a FAVORITE
     * event.
     */
    void winLot() {
        // This acts on the lot on screen, whether passed as an extra or loaded by id.
        if (mLot != null) {
            mLot.setHighestBidder(true);
            mLot.setMyBid(mLot.getCurrentBid());

//Lets also follow the lot
            if (isFollowed) {
                mLotService.updateLot(mLot);
            } else {
                followLot();
            }
        }
    }

    /**
     * 0 hides the label, 1 shows the highest-bidder label and 2 shows the outbid label. Any other
     * value changes nothing.
     */
    protected void updateHighestBidder(int type) {

        if (tvHighestBidder != null) {
            switch (type) {
                case 0:

//Hide the highest bidder label
                    tvHighestBidder.setVisibility(View.GONE);
                    break;
                case 1:
//Show the highest bidder label

                    tvHighestBidder.setVisibility(View.VISIBLE);
                    tvHighestBidder.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.detail_highest_bidder_label, tvHighestBidder.getContext().getTheme()));
                    tvHighestBidder.setText(getResources().getString(R.string.lot_highest_bidder));
                    break;
                case 2:
//Show the over bid label

                    tvHighestBidder.setVisibility(View.VISIBLE);
                    tvHighestBidder.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.detail_over_bid_label, tvHighestBidder.getContext().getTheme()));
                    tvHighestBidder.setText(getResources().getString(R.string.lot_over_bid));
                    break;
            }
        }
    }

    /**
     * Copies a live hub snapshot into mLot, re-renders with showLot and stores the lot if
     * followed. It also sets the highest-bidder label for a logged-in user.
     */
    protected void updateLot(LotSignalR lot) {
        // Check the lot
        if (lot != null) {

            if (clButtonBlock != null) {
                if (lot.isActive()) {
                    clButtonBlock.setVisibility(View.VISIBLE);
                } else {
                    clButtonBlock.setVisibility(View.GONE);
                }
            }

            if (loggedIn) {
                if (lot.getBids() != null && !lot.getBids().isEmpty()) {

//Am I the highest bidder?
                    if (lot.getBids().get(0).getBidderId() == mUserID) {

//Show the highest bidder label
                        updateHighestBidder(1);
                    } else {
                        boolean isOverBid = false;
                        for (Bid bid : lot.getBids()) {

                            if (bid.getBidderId() == mUserID) {
                                isOverBid = true;
                                break;
                            }
                        }

                        if (isOverBid) {

//Show the over bid label
                            updateHighestBidder(2);
                        } else {

//Hide the label
                            updateHighestBidder(0);
                        }
                    }
                }
            }

            // Keep the end date in sync
            if (lot.getEndDate() != null) {
                // Written back in the same UTC pattern so showLot parses it and restarts the
                // countdown toward the new end.
                mLot.setEndDate(formatIn.format(lot.getEndDate()));
            }

//Update some of the values
            tvTotalBids.setText(String.valueOf(lot.getTotalBids()));
            // The bid before this update, for the out bid check below.
            int previousBid = mLot.getCurrentBid();
            // The int casts drop fractions, so a current bid of 150.75 is stored as 150.
            mLot.setCurrentBid((int) lot.getCurrentBid());
            mLot.setTotalBids(lot.getTotalBids());
            mLot.setIncrementBid((int) lot.getIncrementBid());
            mLot.setOpMoneyTax(lot.getOpMoneyVATRate());
            // showLot runs next and replaces this again whenever mLot has a currency or valuta.
            mCurrency = lot.getCurrency();

            showLot(mLot);

            if (etPrice != null) {
                // Resets the price field to the new next bid, replacing any amount the user has
                // typed.
                etPrice.setText(String.valueOf(lot.getIncrementBid()));
            }

// We are out bid
            if (mLot.isHighestBidder() && previousBid < lot.getCurrentBid()) {
                mLot.setHighestBidder(false);
            }

            if (llInfo != null) {
                llInfo.removeAllViews();
            }

            if (isFollowed) {
                mLotService.updateLot(mLot);
            }
        }
    }

    /**
     * The generated override runs this on the main thread. The expiry dialog is shown only once,
     * tracked by the flag in AuthService, and not while the screen is finishing.
     */
    @UiThread
    void logout() {
        mAuthService.logout();
        loggedIn = false;

        updateBidBtn();

        if (!mAuthService.isExpiredMessageShown()) {
            mAuthService.expiredMessageIsShown();
            if (!isFinishing()) {
                runOnUiThread(() -> new AlertDialog.Builder(LotDetailActivity.this)
                        .setTitle(getString(R.string.login_expired))
                        .setMessage(R.string.logged_out)
                        .setIcon(R.drawable.icon_user)
                        .setPositiveButton(R.string.ok,
                                (dialog, id) -> {
                                }
                        )
                        .show());
            }
        }
    }

    /**
     * Shows the overlay and the shared loader. isLoading guards against repeated calls and is set
     * only when the loader view exists.
     */
    @Override
    public void startLoading() {
        if (!isLoading) {
            if (clBidOverlay != null && clBidOverlay.getVisibility() != View.VISIBLE) {
                clBidOverlay.setVisibility(View.VISIBLE);
            }
            if (this.loader != null) {
                this.loader.setVisibility(View.VISIBLE);
                this.isLoading = true;
            }
        }
    }

    /**
     * Like startLoading, but resetLoader then hides the overlay again, leaving only the spinner
     * visible.
     */
    public void startLoadingFinish() {
        if (!isLoading) {
            if (clBidOverlay != null && clBidOverlay.getVisibility() != View.VISIBLE) {
                clBidOverlay.setVisibility(View.VISIBLE);
            }
            if (this.loader != null) {
                this.loader.setVisibility(View.VISIBLE);
                this.isLoading = true;
            }
            resetLoader();
        }
    }

    @UiThread
    void resetLoader() {
        closeBidDone();
    }

    /**
     * Hides the overlay as well as the loader, which also hides any bid panel inside it. It does
     * nothing unless loading was started.
     */
    @Override
    public void stopLoading() {
        if (isLoading) {
            if (clBidOverlay != null) {
                clBidOverlay.setVisibility(View.GONE);
            }
            if (this.loader != null) {
                this.loader.setVisibility(View.GONE);
                this.isLoading = false;
            }
        }
    }

    /*
    Utils
     */
    protected void addInfoLine(String title, String value) {
        // Each line is a generated InfoLine view added to llInfo, so llInfo must be bound before
        // this runs.
        InfoLine infoLine = InfoLine_.build(this);
        infoLine.setLabel(title);
        infoLine.setValue(value);
        llInfo.addView(infoLine);
    }

    /**
     * Same as addInfoLine but adds to the properties list.
     */
    protected void addPropertiesLine(String title, String value) {
        InfoLine infoLine = InfoLine_.build(this);
        infoLine.setLabel(title);
        infoLine.setValue(value);
        llLotProperties.addView(infoLine);
    }

    /**
     * A null or empty list keeps the images already shown.
     */
    protected void showImages(List<String> urls) {
        if (urls != null && !urls.isEmpty()) {
            mImageAdapter.replaceData(urls);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The connection is closed on every pause. onResume opens a new one, and its done callback
        // subscribes again.
        mSignalRService.closeConnection();
    }

    @Override
    protected void onDestroy() {
        // The countdown holds this screen and writes to its views, so it ends with the screen.
        if (mCountDownTimer != null) {
            // The timer is cancelled before the base teardown so no tick writes to views
            // afterwards.
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Refresh the login state
        loggedIn = mAuthService.getUserId() > 0;

        updateBidBtn();

        // The token is read now, and the connection is posted to the main looper, so it starts
        // after onResume returns.
        String token = mAuthService.getBearerToken();
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (token != null && !token.equals("")) {
                setupConnection(token);
            } else {
                setupConnection("");
            }

        });
        super.onResume();
    }

    /**
     * On API 24 and up it takes the first locale of the configured list; older versions use the
     * single locale field.
     */
    Locale getCurrentLocale(Context context) {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        return locale;
    }

    @Override
    protected AnalyticsScreen getAnalyticsScreen() {
        return AnalyticsScreen.LOT_DETAIL;
    }

    /**
     * Puts a status message in place of the countdown and hides the bid buttons.
     */
    private void setBidNotOpen(int res) {
        tvStatus.setText(res);
        if (clButtonBlock != null) {
            clButtonBlock.setVisibility(View.GONE);
        }
    }

    /**
     * Null and empty strings count as unusable.
     */
    private boolean isUsable(String value) {
        return !TextUtils.isEmpty(value);
    }

    /**
     * Zero is treated as an absent amount.
     */
    private boolean isUsable(double value) {
        return value != 0;
    }

    /**
     * A property is shown only with a label, either a title or a name, and a non-empty value.
     */
    private boolean isUsable(LotProperty property) {
        return property != null && (property.getTitle() != null || property.getName() != null) && !TextUtils.isEmpty(property.getValue());
    }

    private void updateBidBtn() {
        if (btnBid != null) {
            // Shows place-bid text when logged in and login text otherwise; it does nothing before
            // the button is bound.
            btnBid.setText(loggedIn ? R.string.place_bid : R.string.login);
        }
    }
}
