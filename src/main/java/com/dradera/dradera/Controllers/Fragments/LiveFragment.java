/*
 * Shows a live auction fed by a SignalR hub and lets a signed-in user bid on the current lot.
 * afterviews opens the hub connection with the user's bearer token, or an empty one for guests.
 * Once the first start succeeds, it registers handlers for UpdateAuction, UpdateNotifications and
 * UpdateLot, then sends ConnectAuction. Each handler parses its JSON with Gson and feeds the parts
 * to loadLot, loadBids, loadNotifications, the upcoming and previous lot strips and checkstatus,
 * which enables or disables bidding. loadLot sets mHUBCurrentLot, mCurrency and mNextBidAmount,
 * the amount editor may raise mNextBidAmount, and makeBid sends it with MakeBid; onStop stops the
 * connection and onStart restarts it.
 */
package com.dradera.dradera.Controllers.Fragments;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dradera.dradera.Controllers.Activities.MenuActivity;
import com.dradera.dradera.Controllers.Fragments.Interfaces.LiveItem;
import com.dradera.dradera.Controllers.Widgets.HUBLine;
import com.dradera.dradera.Controllers.Widgets.HUBLineHighestBidder;
import com.dradera.dradera.Controllers.Widgets.HUBLineHighestBidder_;
import com.dradera.dradera.Controllers.Widgets.HUBLine_;
import com.dradera.dradera.Controllers.Widgets.HUBMessageLine;
import com.dradera.dradera.Controllers.Widgets.HUBMessageLine_;
import com.dradera.dradera.Data.Models.HUBAuction;
import com.dradera.dradera.Data.Models.HUBBid;
import com.dradera.dradera.Data.Models.HUBCurrentLot;
import com.dradera.dradera.Data.Models.HUBNotification;
import com.dradera.dradera.Data.Objects.SignalRMessage;
import com.dradera.dradera.Data.Services.AuthService;
import com.dradera.dradera.R;
import com.dradera.dradera.Utils.Helpers.CurrencyHelper;
import com.dradera.dradera.Utils.Helpers.GlideApp;
import com.dradera.dradera.Utils.Helpers.KeyboardUtils;
import com.dradera.dradera.analytics.AnalyticsEvent;
import com.dradera.dradera.analytics.AnalyticsScreen;
import com.bumptech.glide.request.RequestOptions;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.shasin.notificationbanner.Banner;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.ViewById;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutionException;

import javax.inject.Inject;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import microsoft.aspnet.signalr.client.ConnectionState;
import microsoft.aspnet.signalr.client.Platform;
import microsoft.aspnet.signalr.client.SignalRFuture;
import microsoft.aspnet.signalr.client.http.android.AndroidPlatformComponent;
import microsoft.aspnet.signalr.client.hubs.HubConnection;
import microsoft.aspnet.signalr.client.hubs.HubProxy;
import microsoft.aspnet.signalr.client.transport.ServerSentEventsTransport;

import timber.log.Timber;

/**
 * Holds both the hub connection and the screen state. The view fields are bound by the annotation
 * framework, and many uses check them for null before touching them.
 */
public class LiveFragment extends BaseFragment implements LiveItem {
    @Inject AuthService mAuthService;
    @Inject CurrencyHelper mCurrencyHelper;

    /**
     * Written in signalR, which runs off the main thread, and read from the lifecycle methods and
     * makeBid; volatile makes the written reference visible to those readers. It stays null until
     * signalR has finished setting up, and also stays null if the first start fails.
     */
    private volatile HubConnection mHubConnection;
    private volatile HubProxy mHubProxy;
    /**
     * User id from the auth service. loadBids compares it with the lot's current bidder id to
     * highlight this user's winning bid. It is left at its default 0 for guests.
     */
    private int mUserID;
    /**
     * Last lot drawn by loadLot. makeBid reads its id and next bid, and endBidAmountEditing uses
     * its next bid as the floor for a typed amount.
     */
    private HUBCurrentLot mHUBCurrentLot;
    private String mCurrency;
    /**
     * True while etAmount is shown in place of tvAmount. It turns the place-bid button into a Done
     * button and gates both editor listeners.
     */
    private boolean mEditingBid = false;
    /**
     * Whole-currency amount that makeBid sends. It is set from the lot's next bid in loadLot and
     * may be raised by the amount editor.
     */
    private int mNextBidAmount = 0;

    @ViewById ImageView ivMainImage;
    @ViewById TextView tvStatus;
    @ViewById TextView tvAmount;
    @ViewById TextView tvName;
    @ViewById TextView tvCurrentBid;
    @ViewById TextView tvNext;
    @ViewById TextView tvPersons;
    @ViewById EditText etAmount;
    @ViewById LinearLayout llBids;
    @ViewById LinearLayout llMessages;
    @ViewById ConstraintLayout clBidAmount;
    @ViewById ConstraintLayout clConnecting;
    @ViewById Button btnPlaceBid;
    @ViewById ConstraintLayout clUpcomingLots;
    @ViewById ConstraintLayout clPreviousLots;
    @ViewById TextView tvNoLiveAuction;

    @ViewById TextView tvUpcommingLot1;
    @ViewById TextView tvUpcomingLot2;
    @ViewById TextView tvUpcomingLot3;

    @ViewById TextView tvPreviousLot1;
    @ViewById TextView tvPreviousLot2;
    @ViewById TextView tvPreviousLot3;

    @ViewById ImageView ivUpcomingLot1;
    @ViewById ImageView ivUpcomingLot2;
    @ViewById ImageView ivUpcomingLot3;

    @ViewById ImageView ivPreviousLot1;
    @ViewById ImageView ivPreviousLot2;
    @ViewById ImageView ivPreviousLot3;

    @AfterViews
    protected void afterviews() {
        // Default symbol until the first lot's currency code replaces it in loadLot.
        mCurrency = "$";
        startLoading();
        resetLoader();

        // The host activity must be a MenuActivity, or this cast fails.
        MenuActivity menuActivity = (MenuActivity) getActivity();

        // Login state comes from the host activity, while the token and user id come from the auth
        // service.
        if (menuActivity.isLoggedIn()) {
            String bearerToken = mAuthService.getBearerToken();
            mUserID = mAuthService.getUserId();
            // A logged-in user with a null or empty token gets no connection at all, and the bid
            // controls keep their layout visibility.
            if (bearerToken != null && !bearerToken.equals("")) {
                if (clBidAmount != null) {
                    clBidAmount.setVisibility(View.VISIBLE);
                }
                if (btnPlaceBid != null) {
                    btnPlaceBid.setVisibility(View.VISIBLE);
                }
                signalR(bearerToken);
            }
        } else {
            // Guests still connect, with an empty token, so they can watch the auction; the
            // bidding controls are hidden.
            signalR("");
            if (clBidAmount != null) {
                clBidAmount.setVisibility(View.GONE);
            }
            if (btnPlaceBid != null) {
                btnPlaceBid.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts only a connection that exists and has dropped to Disconnected. onStop stops it,
        // and the first connection is built in afterviews. The restarted connection is new to the
        // hub, so ConnectAuction is sent on it again.
        if (mHubConnection != null && mHubConnection.getState() == ConnectionState.Disconnected) {
            mHubConnection.start();
            invokeConnection(mHubConnection, mHubProxy);
        }
    }

    /**
     * Builds, starts and wires one hub connection. Handlers are registered only after the first
     * start returns, and the fields are published last, so other methods never see a half-built
     * connection.
     */
    void signalR(String bearerToken) {

        // The Android platform component is loaded before any connection is built, so the client
        // uses it for HTTP.
        Platform.loadPlatformComponent(new AndroidPlatformComponent());
        // The token goes in the query string as access_token, and for guests its value is empty.
        // Every log line from the client is sent to Timber.
        final HubConnection connection = new HubConnection("https://live.auction-host.example/signalr", "access_token=" + bearerToken, false, (message, logLevel) -> {
            Timber.i(message);
        });
        // Every handler and invocation on this connection goes through this one proxy for
        // liveAuctionHub.
        HubProxy hubProxy =  connection.createHubProxy("liveAuctionHub");


        // This runs on a background thread (see LiveFragment_), so get() blocks that thread, not
        // the main thread, until the first start finishes. If it is interrupted or fails, no
        // handlers are registered and mHubConnection stays null, so onStart has nothing to restart.
        SignalRFuture<Void> signalRFuture = connection.start(new ServerSentEventsTransport(connection.getLogger()));
        try {
            signalRFuture.get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
            return;
        }
        // A user who left the tab meanwhile was past onStop, which found no connection to stop.
        if (!isAdded()) {
            connection.stop();
            return;
        }


        // Handles a full snapshot: header fields, the current lot, closed and upcoming lots, and
        // notifications. Each part is turned back into text and parsed again by Gson into a model.
        // message.get returns null for a missing key, and the toString that follows then throws,
        // so nothing is drawn.
        hubProxy.on("UpdateAuction",(message) -> {

            Timber.i("update auction");

            Gson gson = new Gson();

            int hallBidderNumber = message.get("HallBidderNumber").getAsInt();

            String auctionJson = message.get("Auction").toString();
            HUBAuction hubAuction = gson.fromJson(new JsonParser().parse(auctionJson), HUBAuction.class);

            String currentLotJson = message.get("CurrentLot").toString();
            HUBCurrentLot hubCurrentLot = gson.fromJson(new JsonParser().parse(currentLotJson), HUBCurrentLot.class);

            String closedLotsJson = message.get("ClosedLots").toString();
            // The TypeToken keeps the generic element type, so Gson builds HUBCurrentLot objects
            // rather than maps.
            List<HUBCurrentLot> hubClosedLots = gson.fromJson(new JsonParser().parse(closedLotsJson), new TypeToken<ArrayList<HUBCurrentLot>>() {}.getType());

            String upComingLotsJson = message.get("UpcomingLots").toString();
            List<HUBCurrentLot> hubUpcomingLots = gson.fromJson(new JsonParser().parse(upComingLotsJson), new TypeToken<ArrayList<HUBCurrentLot>>() {}.getType());


            String notificationsJson = message.get("Notifications").toString();
            List<HUBNotification> hubNotifications = gson.fromJson(new JsonParser().parse(notificationsJson), new TypeToken<ArrayList<HUBNotification>>() {}.getType());

            Timber.i(message.toString());

            // loadLot runs first because it sets mCurrency, which loadBids uses to format amounts.
            // showLiveAuction runs last, so the connecting overlay is hidden only once the data is
            // drawn.
            loadLot(hubCurrentLot);
            checkstatus(hubCurrentLot.getStatus());
            loadUpcommingLots(hubUpcomingLots);
            loadPreviousLots(hubClosedLots);
            loadNotifications(hubNotifications);
            loadBids(hubCurrentLot.getBids(), hubCurrentLot.getCurrentBidderId());
            showLiveAuction();


        }, JsonObject.class);


        // Only the notifications change here; the lot and its bids are left as they are.
        hubProxy.on("UpdateNotifications",(message) -> {

            Gson gson = new Gson();
            String notificationsJson = message.get("Notifications").toString();
            List<HUBNotification> hubNotifications = gson.fromJson(new JsonParser().parse(notificationsJson), new TypeToken<ArrayList<HUBNotification>>() {
            }.getType());
            // The first notification is also shown as a banner, before loadNotifications trims the
            // list to three in place.
            if (hubNotifications != null && !hubNotifications.isEmpty())
                loadNotification(hubNotifications.get(0).getMessage());
            loadNotifications(hubNotifications);

            showLiveAuction();


        }, JsonObject.class);


        // The payload is tried two ways, first as a bare lot and then as a wrapper with
        // CurrentLot, ClosedLots, UpcomingLots and Notifications keys. Each way has its own try
        // block, so a failure in one does not stop the other, and errors are only logged.
        hubProxy.on("UpdateLot",(message) -> {

            Gson gson = new Gson();

            Timber.i("update lot");

            try {
                String currentLotJson = message.toString();
                HUBCurrentLot hubCurrentLot = gson.fromJson(new JsonParser().parse(currentLotJson), HUBCurrentLot.class);
                // For a bare lot, the details and bids are redrawn only when the lot reports a
                // change, while the status is applied every time.
                if (hubCurrentLot.isLotChanged()) {
                    loadLot(hubCurrentLot);
                    loadBids(hubCurrentLot.getBids(), hubCurrentLot.getCurrentBidderId());
                }
                checkstatus(hubCurrentLot.getStatus());
            } catch (Exception x) {
                Timber.e(x);
            }


            try {
                String currentLotJson = message.get("CurrentLot").toString();
                HUBCurrentLot hubCurrentLot = gson.fromJson(new JsonParser().parse(currentLotJson), HUBCurrentLot.class);

                String closedLotsJson = message.get("ClosedLots").toString();
                List<HUBCurrentLot> hubClosedLots = gson.fromJson(new JsonParser().parse(closedLotsJson), new TypeToken<ArrayList<HUBCurrentLot>>() {}.getType());

                String upComingLotsJson = message.get("UpcomingLots").toString();
                List<HUBCurrentLot> hubUpcomingLots = gson.fromJson(new JsonParser().parse(upComingLotsJson), new TypeToken<ArrayList<HUBCurrentLot>>() {}.getType());


                String notificationsJson = message.get("Notifications").toString();
                List<HUBNotification> hubNotifications = gson.fromJson(new JsonParser().parse(notificationsJson), new TypeToken<ArrayList<HUBNotification>>() {}.getType());

                Timber.i(message.toString());

                // Uses the same drawing order as UpdateAuction, except that checkstatus runs after
                // the bids. loadLot still comes before loadBids because of the currency.
                loadLot(hubCurrentLot);
                loadUpcommingLots(hubUpcomingLots);
                loadPreviousLots(hubClosedLots);
                loadNotifications(hubNotifications);
                loadBids(hubCurrentLot.getBids(), hubCurrentLot.getCurrentBidderId());
                checkstatus(hubCurrentLot.getStatus());
                showLiveAuction();
            } catch (Exception x) {
                Timber.e(x);
            }
        }, JsonObject.class);

        // These three listeners only log; they change no screen state.
        connection.stateChanged((oldState, newState)  -> {
            Timber.i("state changed:" + oldState.toString());
        });

        connection.received((e) -> {
            Timber.i(e.toString());
        });

        connection.error((e) -> {
            Timber.e(e);
        });



        connection.start();

        invokeConnection(connection, hubProxy);

        // Published only after start and ConnectAuction, so onStart, onStop and makeBid see null
        // until this point.
        mHubConnection = connection;
        mHubProxy = hubProxy;

        connection.connected(() -> {
            ConnectionState state = connection.getState();

            if (state == ConnectionState.Connected) {
            }
        });
    }

    /**
     * Only stops the loading indicator; afterviews calls it right after startLoading.
     */
    void resetLoader() {
        stopLoading();
    }

    /**
     * Sends ConnectAuction with an empty argument once the connection reports Connected. signalR
     * and onStart each call it right after starting a connection.
     */
    void invokeConnection(HubConnection connection, HubProxy hubProxy) {
        if (connection.getState() == ConnectionState.Connected) {
            hubProxy.invoke("ConnectAuction", "");
        }
        else {
            invokeConnection(connection, hubProxy);
        }
    }



    /**
     * While the amount is being edited, this button is the Done button, so a tap only ends editing
     * and sends nothing. Otherwise a bid is sent only with a connected hub, a proxy and a current
     * lot whose id is not 0; if any of these is missing, the tap does nothing.
     */
    @Click(R.id.btnPlaceBid)
    void makeBid() {
        if (mEditingBid)
            endBidAmountEditing();
        else {
            if (mHubConnection != null && mHubConnection.getState() == ConnectionState.Connected && mHubProxy != null && mHUBCurrentLot != null && mHUBCurrentLot.getId() != 0) {
                // MakeBid takes the lot id and mNextBidAmount. The reply is mapped to
                // SignalRMessage, and its message text is shown as a banner.
                SignalRFuture<SignalRMessage> message = mHubProxy.invoke(SignalRMessage.class, "MakeBid", mHUBCurrentLot.getId(), mNextBidAmount);
                message.done(m -> {
                    Timber.i(m.toString());
                    loadNotification(m.getMessage());
                    AnalyticsEvent event;
                    // The fields are read when the reply arrives, not when the bid was sent. With
                    // a next bid of 150.0, a sent amount of 200 counts as a custom bid and 150 as
                    // a plain bid. An amount of 150, cast down from 150.75, also counts as plain.
                    if (mNextBidAmount > mHUBCurrentLot.getNextBid()) {
                        event = AnalyticsEvent.LIVE_BID_CUSTOM;
                    } else {
                        event = AnalyticsEvent.LIVE_BID;
                    }
                    // The amounts are sent as text with two decimals, so a next bid of 150.75
                    // becomes "150.75" and a user amount of 200 becomes "200.00".
                    mAnalyticsManager.trackEvent(event
                            .parameter("auction_id", String.format("%d", mHUBCurrentLot.getAuctionId()))
                            .parameter("lot_id", String.format("%d", mHUBCurrentLot.getId()))
                            .parameter("lot_type", mHUBCurrentLot.getType())
                            .parameter("lot_title", mHUBCurrentLot.getName())
                            .parameter("next_bid_amount", String.format("%.2f", mHUBCurrentLot.getNextBid()))
                            .parameter("user_bid_amount", String.format("%d.00", mNextBidAmount))
                            .parameter("bid_result", m.getMessage())
                    );
                });
            }
        }
    }

    /**
     * Tapping the shown amount switches it into the editor.
     */
    @Click(R.id.tvAmount)
    void editBid() {
        startBidAmountEditing();
    }

    /**
     * The editor opens with the current amount as whole digits, the cursor at the end and the
     * keyboard shown. Both listeners are set again on every call, replacing the earlier ones.
     */
    void startBidAmountEditing() {
        mEditingBid = true;

        etAmount.setText(String.format(Locale.getDefault(), "%d", mNextBidAmount));
        etAmount.setVisibility(View.VISIBLE);
        tvAmount.setVisibility(View.GONE);

        btnPlaceBid.setText(R.string.done);

        // Enter or the IME Done action ends editing. While editing, the listener returns true for
        // any action, so the IME does not handle it; once editing has ended, it returns false.
        TextView.OnEditorActionListener editorActionListener = (view, actionId, keyEvent) -> {
            if (!mEditingBid)
                return false;
            if ((keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE)
                endBidAmountEditing();
            return true;
        };

        // Losing focus also ends editing, so tapping elsewhere commits the amount just as Done
        // does.
        View.OnFocusChangeListener focusChangeListener = (view, hasFocus) -> {
            if (!mEditingBid)
                return;
            if (!etAmount.hasFocus())
                endBidAmountEditing();
        };

        etAmount.setOnEditorActionListener(editorActionListener);
        etAmount.setOnFocusChangeListener(focusChangeListener);

        // Focus is requested after the listener is set. Gaining focus calls the listener, but
        // hasFocus is then true, so editing stays on.
        etAmount.requestFocus();

        Editable amountEditable = etAmount.getText();
        if (amountEditable != null) {
            etAmount.setSelection(amountEditable.length());
            KeyboardUtils.showKeyboard(getContext());
        }
    }

    void endBidAmountEditing() {
        // The flag is cleared before clearFocus. The focus listener runs on that focus loss, and
        // the cleared flag makes it return early instead of ending editing a second time.
        mEditingBid = false;

        tvAmount.setVisibility(View.VISIBLE);
        etAmount.setVisibility(View.GONE);

        KeyboardUtils.hideKeyboard(getContext(), etAmount);
        etAmount.clearFocus();

        btnPlaceBid.setText(R.string.place_bid);

        Editable amountEditable = etAmount.getText();
        if (TextUtils.isEmpty(amountEditable))
            return;

        // The typed amount is never below the server's next bid; the next bid is cast to int,
        // dropping any fraction. Typed 120 with next bid 150.75 gives 150, and typed 200 gives
        // 200. Before any lot arrived the typed amount is taken as it is. An amount too large
        // for an int keeps the previous amount and label, as empty input does.
        try {
            mNextBidAmount = Math.max(Integer.valueOf(amountEditable.toString()), mHUBCurrentLot == null ? 0 : (int) mHUBCurrentLot.getNextBid());
        } catch (NumberFormatException e) {
            return;
        }
        tvAmount.setText(mCurrencyHelper.getConvertedValueString(mNextBidAmount, mCurrency));
    }

    /**
     * Called after every hub update. It hides the connecting overlay the first time, and later
     * calls leave it hidden.
     */
    void showLiveAuction() {
        stopLoading();

        if (clConnecting != null && clConnecting.getVisibility() != View.GONE) {
            clConnecting.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the lot and its currency before drawing, so later formatting in loadBids and in the
     * editor uses this lot's currency. Each part is drawn only when its view exists and the value
     * is set; for example, a current bid of 0 leaves the old text.
     */
    void loadLot(HUBCurrentLot lot) {
        mHUBCurrentLot = lot;
        mCurrency = lot.getCurrencyCode();

        if (tvCurrentBid != null && lot.getCurrentBid() > 0) {
            tvCurrentBid.setText(mCurrencyHelper.getConvertedValueString(lot.getCurrentBid(), mCurrency));

            // The pulse marks a changed lot, while an unchanged lot updates its text without
            // animation.
            if (lot.isLotChanged()) {

                YoYo.with(Techniques.Pulse)
                        .duration(2000)
                        .repeat(0)
                        .playOn(tvCurrentBid);
            }
        }
        if (tvName != null && lot.getName() != null) {
            // The label is the sequence then the name, so sequence 12 and name "Vase" give "12:
            // Vase".
            tvName.setText(lot.getSequence() + ": " + lot.getName());
        }

        // A next bid of 0 or less leaves tvNext, tvAmount and mNextBidAmount unchanged.
        if (tvNext != null && lot.getNextBid() > 0) {
            String nextBid = "Next " + mCurrencyHelper.getConvertedValueString(lot.getNextBid(), mCurrency);
            tvNext.setText(nextBid);
            tvAmount.setText(mCurrencyHelper.getConvertedValueString(lot.getNextBid(), mCurrency));
            // Every lot load resets the amount to the server's next bid, replacing any typed
            // custom amount. The cast drops the fraction, so 150.75 becomes 150.
            mNextBidAmount = (int) lot.getNextBid();
        }

        if (tvPersons != null) {
            // Shows the total bid count with an x suffix, so 4 bids show as "4x".
            tvPersons.setText(lot.getTotalBids() + "x");
        }

        if (ivMainImage != null && lot.getImageId() != null) {
            // The corner radius is read as a pixel dimension and cast to int for the
            // transformation. A missing or failed image shows the on_boarding drawable.
            int cornerRadius = (int) getResources().getDimension(R.dimen.images_corner_radius_small);
            RoundedCornersTransformation transformation = new RoundedCornersTransformation(cornerRadius, 0, RoundedCornersTransformation.CornerType.ALL);
            String url = "https://cdn.auction-host.example/image/" + lot.getImageId();

            GlideApp.with(getContext())
                    .load(url)
                    .fallback(R.drawable.on_boarding)
                    .error(R.drawable.on_boarding)
                    .apply(RequestOptions.bitmapTransform(transformation))
                    .into(ivMainImage);
        }

        if (lot.getBids() != null && !lot.getBids().isEmpty()) {
        }
    }

    /**
     * Redraws the bid list from scratch. The list is cleared first, so a null or empty input
     * leaves it blank.
     */
    void loadBids(List<HUBBid> bids, int highestbidderId) {

        if (llBids != null) {
            llBids.removeAllViews();
        }

        if (bids == null || bids.isEmpty()) {
            return;
        }

        //keep at most three items
        int count = bids.size();
        // Clearing the subList removes the extra elements from the passed list itself, so the
        // lot's own bid list is also cut to its first three.
        if (count > 3) {
            bids.subList(3, count).clear();
        }

        // Bid times arrive as UTC timestamps without a zone and are shown as hours, minutes and
        // seconds in the device's default zone. At UTC+2, 13:05:09 shows as 15:05:09.
        SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        inputDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        SimpleDateFormat outputDateFormat = new SimpleDateFormat("HH:mm:ss");

        // Only the first drawn line can get the highest-bidder style, and only when the lot's
        // current bidder id equals this user's id. A bid with no creation time, or with a time
        // that fails to parse, is skipped and does not use up the highlight, so the next dated bid
        // gets it.
        boolean highestbidder = highestbidderId == mUserID;

        for (HUBBid bid : bids) {
            if (bid.getCreated() != null && !bid.getCreated().equals("")) {
                try {
                    String status = getBidStatus(bid.getType());
                    String startTime = outputDateFormat.format(inputDateFormat.parse(bid.getCreated()));
                    addBidLine(mCurrencyHelper.getConvertedValueString(bid.getAmount().doubleValue(), mCurrency), startTime, status, highestbidder);
                    highestbidder = false;
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * A null message shows nothing. Otherwise an info banner is placed at the top of the
     * MenuActivity root view, with 5000 as its duration.
     */
    void loadNotification(String message) {

        if (message != null)
        Banner.make(((MenuActivity)getActivity()).getRootview(), getContext(), Banner.INFO, message, Banner.TOP, 5000).show();

    }

    /**
     * Unlike loadBids, a null list returns without clearing, so the old messages stay, while an
     * empty list clears them. The list is trimmed to three in place, and entries with no creation
     * time are skipped.
     */
    void loadNotifications(List<HUBNotification> notifications) {

        if (notifications == null) {
            return;
        }

        if (llMessages != null) {
            llMessages.removeAllViews();
        }

        //keep at most three items
        int count = notifications.size();
        if (count > 3) {
            notifications.subList(3, count).clear();
        }

        SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        inputDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

        SimpleDateFormat outputDateFormat = new SimpleDateFormat("HH:mm:ss");

        for (HUBNotification notification : notifications) {
            if (notification.getCreated() != null && !notification.getCreated().equals("")) {
                try {
                    String startTime = outputDateFormat.format(inputDateFormat.parse(notification.getCreated()));
                    addMessageLine(notification.getMessage(), startTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Fills up to three upcoming-lot slots in list order and hides the block when the list is null
     * or empty. Slots beyond the list size are not cleared, so with two lots the third slot keeps
     * what it showed before.
     */
    void loadUpcommingLots(List<HUBCurrentLot> lots) {

        if (lots != null && !lots.isEmpty()) {


            if (clUpcomingLots != null) {
                clUpcomingLots.setVisibility(View.VISIBLE);
            }

            int cornerRadius = (int) getResources().getDimension(R.dimen.images_corner_radius_large);
            RoundedCornersTransformation transformation = new RoundedCornersTransformation(cornerRadius, 0, RoundedCornersTransformation.CornerType.ALL);
            RequestOptions options = RequestOptions.bitmapTransform(transformation);

            // Always true inside this non-empty branch. The three blocks follow one pattern and
            // differ only in the index and the views they fill.
            if (lots.size() > 0) {
                HUBCurrentLot lot1 = lots.get(0);
                if (tvUpcommingLot1 != null && lot1.getName() != null) {
                    tvUpcommingLot1.setText(lot1.getSequence() + ": " + lot1.getName());
                }

                if (ivUpcomingLot1 != null && lot1.getImageId() != null) {
                    String url1 = "https://cdn.auction-host.example/image/" + lot1.getImageId();
                    GlideApp.with(getContext())
                            .load(url1)
                            .fallback(R.drawable.on_boarding)
                            .error(R.drawable.on_boarding)
                            .apply(options)
                            .into(ivUpcomingLot1);
                }
            }

            if (lots.size() > 1) {
                HUBCurrentLot lot2 = lots.get(1);
                if (tvUpcomingLot2 != null && lot2.getName() != null) {
                    tvUpcomingLot2.setText(lot2.getSequence() + ": " + lot2.getName());
                }

                if (ivUpcomingLot2 != null && lot2.getImageId() != null) {
                    String url2 = "https://cdn.auction-host.example/image/" + lot2.getImageId();
                    GlideApp.with(getActivity())
                            .load(url2)
                            .fallback(R.drawable.on_boarding)
                            .error(R.drawable.on_boarding)
                            .apply(options)
                            .into(ivUpcomingLot2);
                }
            }

            if (lots.size() > 2) {
                HUBCurrentLot lot3 = lots.get(2);
                if (tvUpcomingLot3 != null && lot3.getName() != null) {
                    tvUpcomingLot3.setText(lot3.getSequence() + ": " + lot3.getName());
                }

                if (ivUpcomingLot3 != null && lot3.getImageId() != null) {
                    String url3 = "https://cdn.auction-host.example/image/" + lot3.getImageId();
                    GlideApp.with(getActivity())
                            .load(url3)
                            .fallback(R.drawable.on_boarding)
                            .error(R.drawable.on_boarding)
                            .apply(options)
                            .into(ivUpcomingLot3);
                }
            }
        } else {
            if (clUpcomingLots != null) {
                clUpcomingLots.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Works like loadUpcommingLots but for closed lots: up to three slots are filled in order, the
     * block is hidden when the list is null or empty, and unused slots are left as they were.
     */
    void loadPreviousLots(List<HUBCurrentLot> lots) {

        if (lots != null && !lots.isEmpty()) {
            if (clPreviousLots != null) {
                clPreviousLots.setVisibility(View.VISIBLE);
            }

            int cornerRadius = (int) getResources().getDimension(R.dimen.images_corner_radius_large);
            RoundedCornersTransformation transformation = new RoundedCornersTransformation(cornerRadius, 0, RoundedCornersTransformation.CornerType.ALL);
            RequestOptions options = RequestOptions.bitmapTransform(transformation);

            if (lots.size() > 0) {
                HUBCurrentLot lot1 = lots.get(0);
                if (tvPreviousLot1 != null && lot1.getName() != null) {
                    tvPreviousLot1.setText(lot1.getSequence() + ": " + lot1.getName());
                }

                if (ivPreviousLot1 != null && lot1.getImageId() != null) {
                    String url1 = "https://cdn.auction-host.example/image/" + lot1.getImageId();
                    GlideApp.with(getContext())
                            .load(url1)
                            .fallback(R.drawable.on_boarding)
                            .error(R.drawable.on_boarding)
                            .apply(options)
                            .into(ivPreviousLot1);
                }
            }

            if (lots.size() > 1) {
                HUBCurrentLot lot2 = lots.get(1);
                if (tvPreviousLot2 != null && lot2.getName() != null) {
                    tvPreviousLot2.setText(lot2.getSequence() + ": " + lot2.getName());
                }

                if (ivPreviousLot2 != null && lot2.getImageId() != null) {
                    String url2 = "https://cdn.auction-host.example/image/" + lot2.getImageId();
                    GlideApp.with(getActivity())
                            .load(url2)
                            .fallback(R.drawable.on_boarding)
                            .error(R.drawable.on_boarding)
                            .apply(options)
                            .into(ivPreviousLot2);
                }
            }

            if (lots.size() > 2) {
                HUBCurrentLot lot3 = lots.get(2);
                if (tvPreviousLot3 != null && lot3.getName() != null) {
                    tvPreviousLot3.setText(lot3.getSequence() + ": " + lot3.getName());
                }

                if (ivPreviousLot3 != null && lot3.getImageId() != null) {
                    String url3 = "https://cdn.auction-host.example/image/" + lot3.getImageId();
                    GlideApp.with(getActivity())
                            .load(url3)
                            .fallback(R.drawable.on_boarding)
                            .error(R.drawable.on_boarding)
                            .apply(options)
                            .into(ivPreviousLot3);
                }
            }
        } else {
            if (clPreviousLots != null) {
                clPreviousLots.setVisibility(View.GONE);
            }
        }
    }



    /**
     * loadBids passes the formatted amount as label, the bid time as value and the bid source text
     * as type. The highest-bidder widget takes the same setters as the plain line.
     */
    protected void addBidLine(String label, String value, String type, boolean highestbidder) {
        if (highestbidder) {
            HUBLineHighestBidder line = HUBLineHighestBidder_.build(getActivity());
            line.setLabel(label);
            line.setType(type);
            line.setValue(value);
            if (llBids != null) {
                llBids.addView(line);
            }
        } else {
            HUBLine line = HUBLine_.build(getActivity());
            line.setLabel(label);
            line.setType(type);
            line.setValue(value);
            if (llBids != null) {
                llBids.addView(line);
            }
        }
    }

    /**
     * The notification text goes in as label and its time as value.
     */
    protected void addMessageLine(String label, String value) {
        HUBMessageLine messageLine = HUBMessageLine_.build(getActivity());
        messageLine.setLabel(label);
        messageLine.setValue(value);
        if (llMessages != null) {
            llMessages.addView(messageLine);
        }
    }


    /**
     * Maps the lot status to a label, a color and whether bidding is allowed. Statuses 0, 1 and 2
     * enable the button and the amount field, and 3, 4 and 5 disable them. Any other value only
     * clears the label's animation.
     */
    void checkstatus(int currentStatus) {
        if (tvStatus != null) {
            // Clearing first stops any pulse left over from an earlier closing status before the
            // new state is drawn.
            tvStatus.clearAnimation();
        }

        switch(currentStatus)
        {

            /****
            * Unknown = 0,
             * Open = 1,
             * Closing = 2,
             * NoBidsAccepted = 3,
             * Paused = 4,
             * Closed = 5
            *****/

            case 0:
                if (tvStatus != null) {
                    tvStatus.setText(getResources().getString(R.string.status_open));
                    tvStatus.setTextColor(getResources().getColor(R.color.green));
                }
                restartAuction();
                break;
            case 1:
                if (tvStatus != null) {
                    tvStatus.setText(getResources().getString(R.string.status_open_for_bidding));
                    tvStatus.setTextColor(getResources().getColor(R.color.green));
                }
                restartAuction();
                break;
            case 2:
                if (tvStatus != null) {
                    tvStatus.setText(getResources().getString(R.string.status_is_closing));
                    tvStatus.setTextColor(getResources().getColor(R.color.orange));
                }
                // A closing lot pulses its label in 300 ms pulses repeated 6 times.
                YoYo.with(Techniques.Pulse)
                        .duration(300)
                        .repeat(6)
                        .playOn(tvStatus);
                restartAuction();
                break;
            case 3:
                if (tvStatus != null) {
                    tvStatus.setText(getResources().getString(R.string.status_no_bids_accepted));
                    tvStatus.setTextColor(getResources().getColor(R.color.red));
                }
                stopAuction();
                break;
            case 4:
                if (tvStatus != null) {
                    tvStatus.setText(getResources().getString(R.string.status_paused));
                    tvStatus.setTextColor(getResources().getColor(R.color.orange));
                }
                stopAuction();
                break;
            case 5:
                if (tvStatus != null) {
                    tvStatus.setText(getResources().getString(R.string.status_closed));
                    tvStatus.setTextColor(getResources().getColor(R.color.red));
                }
                stopAuction();
                break;
            default:
                break;
        }

    }

    /**
     * Enables the bid button and the amount field; checkstatus calls it for statuses 0 to 2.
     */
    void restartAuction() {
        if (btnPlaceBid != null) {
            btnPlaceBid.setEnabled(true);
        }

        if (etAmount != null) {
            etAmount.setEnabled(true);
        }
    }

    /**
     * Disables the same two views for statuses 3 to 5; the views stay visible.
     */
    void stopAuction() {
        if (btnPlaceBid != null) {
            btnPlaceBid.setEnabled(false);
        }

        if (etAmount != null) {
            etAmount.setEnabled(false);
        }
    }

    /**
     * Signs the user out, marks the host activity as logged out and hides the bid controls. The
     * hub connection is left as it is.
     */
    void logout() {
        mAuthService.logout();

        ((MenuActivity) getActivity()).setLoggedIn(false);

        if (clBidAmount != null) {
            clBidAmount.setVisibility(View.GONE);
        }

        if (btnPlaceBid != null) {
            btnPlaceBid.setVisibility(View.GONE);
        }

        // The expired-login dialog appears at most once, as tracked by the auth service flag, and
        // only while the activity exists and is not finishing. The flag is set before the dialog
        // is built.
        if (!mAuthService.isExpiredMessageShown() && getActivity() != null && !getActivity().isFinishing()) {
            mAuthService.expiredMessageIsShown();
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(getString(R.string.login_expired)).setMessage(R.string.logged_out).setIcon(R.drawable.icon_user).setPositiveButton(R.string.ok, (dialog, which) -> {
            }).show();
        }
    }

    /**
     * Stops the connection whenever the fragment stops but keeps the object in mHubConnection, so
     * onStart can restart it.
     */
    @Override
    public void onStop() {
        super.onStop();

        Timber.i("Live auction connection ended");

        if (mHubConnection == null) {
            return;
        }
        mHubConnection.disconnect();
        mHubConnection.stop();
    }

    @Override
    protected AnalyticsScreen getAnalyticsScreen() {
        return AnalyticsScreen.LIVE;
    }



    /**
     * Turns a bid source code into its label. Codes 0 to 7 give the names listed below, and any
     * other code gives an empty string.
     */
    String getBidStatus(int type) {

        String bidText = "";

        switch(type)
        {

            /****
             * Unknown = 0,
             * Hall = 1,
             * Internet = 2,
             * Proxy = 3,
             * LiveInternet = 4,
             * Dashboard = 5,
             * Manager = 6,
             * Preview = 7
             *****/

            case 0:
                bidText = "Unknown";
                break;
            case 1:
                bidText = "Hall";
                break;
            case 2:
                bidText = "Internet";
                break;
            case 3:
                bidText = "Proxy";
                break;
            case 4:
                bidText = "LiveInternet";
                break;
            case 5:
                bidText = "Dashboard";
                break;
            case 6:
                bidText = "Manager";
                break;
            case 7:
                bidText = "Preview";
                break;
                default:
                    break;
        }
        return bidText;

    }
}
