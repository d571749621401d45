package com.dradera.dradera.Realtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradera.dradera.Controllers.Activities.MenuActivity_;
import com.dradera.dradera.Controllers.Widgets.HUBLineHighestBidder;
import com.dradera.dradera.R;
import com.dradera.dradera.Utils.Helpers.CurrencyHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The live auction tab, on the hub of the running sale.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveAuctionTest {

    @Test
    public void showsTheSaleAsItsLotsCloseAndOpen() throws Exception {
        MenuActivity_ menu = openLiveAuction();
        String current = text(menu, R.id.tvName);
        String upcoming = text(menu, R.id.tvUpcommingLot1);
        assertTrue(((LinearLayout) menu.findViewById(R.id.llMessages)).getChildCount() > 0);
        assertTrue(menu.findViewById(R.id.clPreviousLots).isShown());

        hammer();
        Live.await("the lot closing", () -> text(menu, R.id.tvStatus).equals(menu.getString(R.string.status_is_closing)));
        hammer();
        Live.await("the next lot", () -> text(menu, R.id.tvName).equals(upcoming));
        assertEquals(current, text(menu, R.id.tvPreviousLot1));
        assertEquals(menu.getString(R.string.status_open_for_bidding), text(menu, R.id.tvStatus));
        Live.await("the notification", () -> Live.texts(menu.getWindow().getDecorView()).contains("Lot " + upcoming.replace(": ", " is open: ")));
    }

    @Test
    public void bidsAreAcceptedOrRejectedWithTheServersMessage() throws Exception {
        Live.signIn(Live.JAN);
        MenuActivity_ menu = openLiveAuction();
        View bid = menu.findViewById(R.id.btnPlaceBid);
        bid.performClick();
        bid.performClick();

        View root = menu.getWindow().getDecorView();
        Live.await("both answers", () -> banner(root, "Bid accepted: EUR (\\d+)\\.") != null
                && banner(root, "Bid rejected: the next bid is EUR \\d+\\.") != null);
        int amount = Integer.parseInt(banner(root, "Bid accepted: EUR (\\d+)\\.").group(1));
        Live.await("the bid on the lot", () -> text(menu, R.id.tvCurrentBid).equals(new CurrencyHelper().getConvertedValueString(amount, "EUR")));
        assertTrue(((LinearLayout) menu.findViewById(R.id.llBids)).getChildAt(0) instanceof HUBLineHighestBidder);
    }

    static MenuActivity_ openLiveAuction() throws InterruptedException {
        MenuActivity_ menu = Live.menu(2);
        Live.await("the sale", () -> menu.findViewById(R.id.tvName) != null && !menu.findViewById(R.id.clConnecting).isShown());
        return menu;
    }

    /** The auctioneer's gavel on the stand-in: the open lot goes on one step. */
    static void hammer() throws Exception {
        new OkHttpClient().newCall(new Request.Builder().url("https://live.auction-host.example/signalr/hammer")
                .post(RequestBody.create(null, "")).build()).execute().close();
    }

    static Matcher banner(View root, String pattern) {
        Matcher matcher = Pattern.compile(pattern).matcher(Live.texts(root));
        return matcher.find() ? matcher : null;
    }

    static String text(MenuActivity_ menu, int id) {
        return ((TextView) menu.findViewById(id)).getText().toString();
    }
}
