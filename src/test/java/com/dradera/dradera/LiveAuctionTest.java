/*
 * Tests the live auction tab against the running sale's hub. Each test resets the sale through an
 * HTTP control, opens tab 2 and waits until connecting is over. It then steps the sale or places
 * bids and checks names, status, bid lines and messages. The connection test plants a Timber tree
 * to see which thread starts the connection.
 */
package com.dradera.dradera;

import static com.dradera.dradera.Screens.await;
import static com.dradera.dradera.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.dradera.Controllers.Activities.MenuActivity_;
import com.dradera.dradera.Controllers.Widgets.HUBLineHighestBidder;
import com.dradera.dradera.Utils.Helpers.CurrencyHelper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import timber.log.Timber;

/**
 * The live auction tab, on the hub of the running sale.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveAuctionTest {

    /**
     * After a reset, lot 3 is open with two bids, lot 4 is next and lot 2 has passed.
     */
    @Test
    public void showsTheSaleAsItsLotsCloseAndOpen() throws Exception {
        sale("reset");
        MenuActivity_ menu = openLiveAuction();
        assertEquals("3: Krug Grande Cuvée", text(menu, R.id.tvName));
        assertEquals("4: Sassicaia 2016", text(menu, R.id.tvUpcommingLot1));
        assertEquals("2: Vega Sicilia Único 2009", text(menu, R.id.tvPreviousLot1));
        assertEquals(2, ((LinearLayout) menu.findViewById(R.id.llBids)).getChildCount());
        assertTrue(texts(menu.findViewById(R.id.llMessages)).contains("Lot 3 is open: Krug Grande Cuvée"));

        // The first hammer only puts lot 3 into closing. The second sells it at EUR 160 and opens
        // lot 4.
        sale("hammer");
        await("the lot closing", () -> text(menu, R.id.tvStatus).equals(menu.getString(R.string.status_is_closing)));
        sale("hammer");
        await("the next lot", () -> text(menu, R.id.tvName).equals("4: Sassicaia 2016"));
        assertEquals("3: Krug Grande Cuvée", text(menu, R.id.tvPreviousLot1));
        assertEquals(menu.getString(R.string.status_open_for_bidding), text(menu, R.id.tvStatus));
        assertTrue(texts(menu.findViewById(R.id.llMessages)).contains("Lot 3 sold for EUR 160"));
    }

    @Test
    public void bidsAreAcceptedOrRejectedWithTheServersMessage() throws Exception {
        sale("reset");
        Live.signIn(Live.JAN);
        MenuActivity_ menu = openLiveAuction();
        View bid = menu.findViewById(R.id.btnPlaceBid);
        // An amount too large to bid keeps the amount shown.
        String amount = text(menu, R.id.tvAmount);
        // Tapping the amount swaps the label for an edit field. An 11-digit amount must be
        // refused, and the label must come back unchanged.
        menu.findViewById(R.id.tvAmount).performClick();
        await("the amount field", () -> menu.findViewById(R.id.etAmount).isShown());
        ((TextView) menu.findViewById(R.id.etAmount)).setText("99999999999");
        bid.performClick();
        await("the amount", () -> menu.findViewById(R.id.tvAmount).isShown());
        assertEquals(amount, text(menu, R.id.tvAmount));

        // Two quick bids at the same amount: the first is accepted at EUR 170, and the second is
        // rejected because the next valid bid is then EUR 180.
        bid.performClick();
        bid.performClick();

        View root = menu.getWindow().getDecorView();
        await("both answers", () -> texts(root).contains("Bid accepted: EUR 170.")
                && texts(root).contains("Bid rejected: the next bid is EUR 180."));
        // The lot's current bid uses CurrencyHelper with the "EUR" code, and the newest bid line
        // heads llBids as a highest-bidder line.
        await("the bid on the lot", () -> text(menu, R.id.tvCurrentBid).equals(new CurrencyHelper().getConvertedValueString(170, "EUR")));
        assertTrue(((LinearLayout) menu.findViewById(R.id.llBids)).getChildAt(0) instanceof HUBLineHighestBidder);
    }

    /**
     * The tree records the thread of each "Connecting to" log. It is uprooted in finally so later
     * tests log normally, and connecting.get(0) fails if no such log came.
     */
    @Test
    public void connectsToTheSaleOffTheMainThread() throws Exception {
        List<Thread> connecting = new CopyOnWriteArrayList<>();
        Timber.Tree tree = new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                if (message.startsWith("Connecting to live.auction-host.example")) {
                    connecting.add(Thread.currentThread());
                }
            }
        };
        Timber.plant(tree);
        try {
            openLiveAuction();
        } finally {
            Timber.uproot(tree);
        }
        assertNotSame(Looper.getMainLooper().getThread(), connecting.get(0));
    }

    static MenuActivity_ openLiveAuction() throws InterruptedException {
        // Tab 2 is the live auction. It is ready once tvName exists and the connecting overlay is
        // hidden.
        MenuActivity_ menu = Live.menu(2);
        await("the sale", () -> menu.findViewById(R.id.tvName) != null && !menu.findViewById(R.id.clConnecting).isShown());
        return menu;
    }

    /** The stand-in's controls of the sale: "hammer" moves the open lot on a step, "reset" starts again. */
    static void sale(String control) throws Exception {
        // Posts an empty body to /signalr/ plus the control word and closes the response at once.
        new OkHttpClient().newCall(new Request.Builder().url("https://live.auction-host.example/signalr/" + control)
                .post(RequestBody.create(null, "")).build()).execute().close();
    }

    static String text(MenuActivity_ menu, int id) {
        return ((TextView) menu.findViewById(id)).getText().toString();
    }
}
