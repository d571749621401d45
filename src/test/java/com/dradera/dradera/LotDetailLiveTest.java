/*
 * Opens LotDetailActivity for a lot under Robolectric and checks its live hub connection. Prices,
 * bid count, next bid and countdown must follow the hub. Bids pass through the preview and confirm
 * steps. The screen keeps the stored highest-bid flag in step and stops its countdown once
 * destroyed. A second bidder from Live moves the price, and the helpers at the end open the
 * screen, bid, confirm and format euros.
 */
package com.dradera.dradera;

import static com.dradera.dradera.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dradera.dradera.Controllers.Activities.LotDetailActivity_;
import com.dradera.dradera.Data.Models.Lot;
import com.dradera.dradera.Data.Models.LotSignalR;
import com.dradera.dradera.Data.Models.PreviewSignalR;
import com.dradera.dradera.Data.Services.LotService_;
import com.dradera.dradera.Utils.Helpers.CurrencyHelper;
import com.dradera.dradera.Utils.Listeners.SignalRMessageListener;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The lot detail screen on its lot's live connection.
 */
@RunWith(RobolectricTestRunner.class)
public class LotDetailLiveTest {

    @Test
    public void showsLivePriceBidCountNextBidAndCountdown() throws Exception {
        String emma = Live.signIn(Live.EMMA);
        Live.signIn(Live.JAN);
        // Idling one second of main-looper time must change the countdown text.
        LotDetailActivity_ screen = open(5004);
        String countdown = text(screen, R.id.tvStatus);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotEquals(countdown, text(screen, R.id.tvStatus));

        Live.Bidder other = new Live.Bidder(emma, "lot-5004");
        int bid = (int) other.lots.get(0).getIncrementBid();
        assertEquals("Winner", other.bid(bid, true));

        await("the new price", () -> text(screen, R.id.tvCurrentBid).equals(euro(bid)));
        // lots.get(1) is the bidder's update after its bid, and its total bids and next increment
        // must match the screen.
        assertEquals(String.valueOf(other.lots.get(1).getTotalBids()), text(screen, R.id.tvTotalBids));
        assertEquals(screen.getString(R.string.next_bid, euro(other.lots.get(1).getIncrementBid())), text(screen, R.id.tvNextBid));
        assertEquals(screen.getString(R.string.lot_over_bid), text(screen, R.id.tvHighestBidder));
    }

    @Test
    public void placesStaticAndProxyBidsThroughPreviewAndConfirm() throws Exception {
        String emma = Live.signIn(Live.EMMA);
        Live.signIn(Live.JAN);
        // Before the screen opens, Emma places a 2000 proxy bid on lot 5002. Jan's bids are then
        // measured against it.
        assertEquals("Winner", new Live.Bidder(emma, "lot-5002").bid(2000, false));
        LotDetailActivity_ screen = open(5002);

        // The preview shows an all-in price of 999.46 for a static 700. Confirming raises the
        // current bid to 725, and Jan stays outbid.
        bid(screen, R.id.rbStatic, 700);
        assertEquals(euro(999.46), text(screen, R.id.tvAllInPrice));
        confirm(screen, R.string.message_over_bid);
        assertEquals(euro(725), text(screen, R.id.tvCurrentBid));
        assertEquals(screen.getString(R.string.lot_over_bid), text(screen, R.id.tvHighestBidder));

        // A 3000 proxy bid wins at a current price of 2050, not at the full 3000.
        bid(screen, R.id.rbProxy, 3000);
        confirm(screen, R.string.highest_bidder);
        assertEquals(euro(2050), text(screen, R.id.tvCurrentBid));
        assertEquals(screen.getString(R.string.lot_highest_bidder), text(screen, R.id.tvHighestBidder));
    }

    @Test
    public void aNewConnectionStopsTheOneBeforeIt() throws Exception {
        String emma = Live.signIn(Live.EMMA);
        Live.Bidder first = new Live.Bidder(emma, "lot-5004");
        List<LotSignalR> heard = new CopyOnWriteArrayList<>();
        // A second getConnection on the same service, with a new listener, must replace the first
        // connection.
        first.service.getConnection("https://hub.bidding.example/lotr", "application=YOUR_APPLICATION_ID&access_token=" + emma,
                new SignalRMessageListener<Object>() {
                    public void done(Object o) {
                        first.service.initLot("lot-5004");
                    }

                    public void lot(LotSignalR lot) {
                        heard.add(lot);
                    }

                    public void update(LotSignalR lot) {
                        heard.add(lot);
                    }

                    public void preview(PreviewSignalR preview) {
                    }

                    public void message(String status, String message) {
                    }
                });
        await("the lot on the new connection", () -> !heard.isEmpty());
        int before = first.lots.size();

        // After Jan bids, only the new listener hears the update. The first bidder's lot count
        // stays at its value from before the bid, even after a 500 ms wait.
        Live.Bidder other = new Live.Bidder(Live.signIn(Live.JAN), "lot-5004");
        other.bid((int) other.lots.get(0).getIncrementBid(), true);
        await("the new price on the new connection", () -> heard.size() > 1);
        Thread.sleep(500);
        assertEquals(before, first.lots.size());
    }

    @Test
    public void byIdAWonLotIsStoredAsHighestBidUntilOutbidAndLeavingStopsTheCountdown() throws Exception {
        String emma = Live.signIn(Live.EMMA);
        Live.signIn(Live.JAN);
        // Opened by lot id rather than with a Lot object, and the controller is kept to drive the
        // lifecycle later.
        ActivityController<LotDetailActivity_> controller = Robolectric.buildActivity(LotDetailActivity_.class,
                LotDetailActivity_.intent(RuntimeEnvironment.getApplication()).lotId(5005).get()).setup();
        LotDetailActivity_ screen = controller.get();
        await("the lot from the hub", () -> screen.findViewById(R.id.clPlaceBid).isShown());

        // A cleared price field asks for no preview.
        ((EditText) screen.findViewById(R.id.etPrice)).setText("");
        screen.findViewById(R.id.btnPlaceBid).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(screen.findViewById(R.id.clConfirmBid).isShown());

        // Winning lot 5005 must store it locally with the highest-bidder flag. Emma's outbid must
        // clear that flag and switch the label.
        bid(screen, R.id.rbStatic, 150);
        confirm(screen, R.string.highest_bidder);
        await("the won lot stored as highest bid", () -> stored(5005) != null && stored(5005).isHighestBidder());

        Live.Bidder other = new Live.Bidder(emma, "lot-5005");
        assertEquals("Winner", other.bid((int) other.lots.get(0).getIncrementBid(), true));
        await("the outbid lot stored", () -> !stored(5005).isHighestBidder());
        assertEquals(screen.getString(R.string.lot_over_bid), text(screen, R.id.tvHighestBidder));

        // After pause, stop and destroy, two idled seconds must leave the countdown text
        // unchanged.
        controller.pause().stop().destroy();
        String countdown = text(screen, R.id.tvStatus);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(countdown, text(screen, R.id.tvStatus));
    }

    /**
     * Scans the locally stored tracked lots for the id and returns null when none matches.
     */
    static Lot stored(int lotId) {
        for (Lot lot : LotService_.getInstance_(RuntimeEnvironment.getApplication()).getLocallyStoredTrackedLots()) {
            if (lot.getId() == lotId) {
                return lot;
            }
        }
        return null;
    }

    /**
     * Opens the screen with the Lot fetched through Live.lot, then waits until the hub data shows
     * the place-bid block.
     */
    static LotDetailActivity_ open(int lotId) throws InterruptedException {
        LotDetailActivity_ screen = Robolectric.buildActivity(LotDetailActivity_.class,
                LotDetailActivity_.intent(RuntimeEnvironment.getApplication()).lot(Live.lot(lotId)).get()).setup().get();
        await("the lot from the hub", () -> screen.findViewById(R.id.clPlaceBid).isShown());
        return screen;
    }

    /**
     * Opens the bid panel, picks static or proxy, types the amount and waits for the preview,
     * which must echo the amount in euros.
     */
    static void bid(LotDetailActivity_ screen, int bidType, int amount) throws InterruptedException {
        screen.findViewById(R.id.btnBid).performClick();
        screen.findViewById(bidType).performClick();
        ((EditText) screen.findViewById(R.id.etPrice)).setText(String.valueOf(amount));
        screen.findViewById(R.id.btnPlaceBid).performClick();
        await("the preview", () -> screen.findViewById(R.id.clConfirmBid).isShown());
        assertEquals(euro(amount), text(screen, R.id.tvYourBid));
    }

    /** Confirms and waits for the result's banner (beside any label with the same text). */
    static void confirm(LotDetailActivity_ screen, int banner) throws InterruptedException {
        View root = screen.getWindow().getDecorView();
        int before = Live.count(root, screen.getString(banner));
        screen.findViewById(R.id.btnConfirmBid).performClick();
        await("the banner", () -> Live.count(root, screen.getString(banner)) > before);
        assertTrue(screen.findViewById(R.id.clButtonBlock).isShown());
    }

    static String text(LotDetailActivity_ screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Formats with the "€" symbol; FollowedLotsLiveTest uses it too for highest bids.
     */
    static String euro(double amount) {
        return new CurrencyHelper().getConvertedValueString(amount, "€");
    }
}
