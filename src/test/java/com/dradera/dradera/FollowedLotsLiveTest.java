/*
 * Drives the followed-lots tab of MenuActivity against live hub connections, one per row. Rows are
 * found by title, and their highest bid, colour and countdown are read from the views. Tests sign
 * members in through Live and open the tab with Live.menu(1). openFollowedLots waits until rows
 * exist and carry live data, which each assertion relies on. A second bidder on its own connection
 * moves prices so the tab has updates to show.
 */
package com.dradera.dradera;

import static com.dradera.dradera.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradera.dradera.Controllers.Activities.MenuActivity_;
import com.dradera.dradera.Controllers.Adapters.FollowAdapter;
import com.dradera.dradera.Controllers.Fragments.BaseFragment;
import com.dradera.dradera.Data.API.Responses.TrackResponse;
import com.dradera.dradera.Data.Models.Lot;
import com.dradera.dradera.Data.Services.LotService;
import com.dradera.dradera.Data.Services.LotService_;
import com.dradera.dradera.Utils.Listeners.FetchObjectListener;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The followed lots tab: one live connection per row. Jan follows lot 101 (Margaux; Emma leads) and
 * lot 103 (Richebourg; Jan leads).
 */
@RunWith(RobolectricTestRunner.class)
public class FollowedLotsLiveTest {

    /**
     * Richebourg is lot 5003. Jan leads there, so its row starts green, then turns red once Emma
     * outbids him.
     */
    @Test
    public void rowsShowLiveHighestBidColourAndCountdown() throws Exception {
        // Emma signs in first only to get her token. Jan's sign-in comes last, so the app's
        // current user is Jan.
        String emma = Live.signIn(Live.EMMA);
        Live.signIn(Live.JAN);
        MenuActivity_ menu = openFollowedLots();
        View leading = row(menu, "Richebourg");
        assertEquals(color(menu, R.color.green), color(leading));
        await("the countdown", () -> text(leading, R.id.tvStatus).contains("days"));

        Live.Bidder other = new Live.Bidder(emma, "lot-5003");
        // The hub's increment bid is truncated to whole euros so the same int can be sent and
        // compared against the formatted price.
        int bid = (int) other.lots.get(0).getIncrementBid();
        assertEquals("Winner", other.bid(bid, true));

        await("the new highest bid", () -> text(row(menu, "Richebourg"), R.id.tvHighestBid).equals(LotDetailLiveTest.euro(bid)));
        assertEquals(color(menu, R.color.red), color(row(menu, "Richebourg")));
    }

    @Test
    public void bidsFromTheList() throws Exception {
        Live.signIn(Live.JAN);
        MenuActivity_ menu = openFollowedLots();
        // The bid panel opens prefilled, and that text is kept as the next valid amount for the
        // real bid.
        row(menu, "Margaux").findViewById(R.id.clBidButton).performClick();
        await("the bid panel", () -> menu.findViewById(R.id.clPlaceBid).isShown());
        EditText price = menu.findViewById(R.id.etPrice);
        String next = price.getText().toString();

        // An emptied amount sends nothing: the panel stays for a new one.
        price.setText("");
        // With an empty amount, the loader must disappear while the place-bid panel stays and no
        // confirm preview appears.
        menu.findViewById(R.id.btnPlaceBid).performClick();
        Screens.await("the loader to go", () -> !menu.findViewById(R.id.popuploader).isShown());
        assertTrue(menu.findViewById(R.id.clPlaceBid).isShown());
        assertFalse(menu.findViewById(R.id.clConfirmBid).isShown());

        price.setText(next);
        menu.findViewById(R.id.btnPlaceBid).performClick();
        await("the preview", () -> menu.findViewById(R.id.clConfirmBid).isShown());
        menu.findViewById(R.id.btnConfirmBid).performClick();

        // A single winner banner in the decor view, the row turning green and its highest bid
        // equal to the typed amount together confirm the bid went through.
        await("the banner", () -> Live.count(menu.getWindow().getDecorView(), menu.getString(R.string.message_winner)) == 1);
        await("the row", () -> color(row(menu, "Margaux")) == color(menu, R.color.green));
        assertEquals(LotDetailLiveTest.euro(Double.parseDouble(next)), text(row(menu, "Margaux"), R.id.tvHighestBid));
    }

    @Test
    public void rowsSwappedBetweenTwoLotsShowOnlyTheirNewLot() throws Exception {
        String emma = Live.signIn(Live.EMMA);
        Live.signIn(Live.JAN);
        MenuActivity_ menu = openFollowedLots();
        RecyclerView rows = menu.findViewById(R.id.rvLots);
        FollowAdapter adapter = (FollowAdapter) rows.getAdapter();
        // Finds whether Margaux (lot 5001) sits at adapter position 0 or 1, so the other row is 1
        // minus that.
        int margaux = adapter.getItem(0).getMlot().getId() == 5001 ? 0 : 1;
        BaseViewHolder first = (BaseViewHolder) rows.findViewHolderForAdapterPosition(margaux);
        BaseViewHolder second = (BaseViewHolder) rows.findViewHolderForAdapterPosition(1 - margaux);
        String margauxBid = text(first.itemView, R.id.tvHighestBid);

        // Half a second after Margaux's countdown ticked, the list reuses each row for the other lot.
        TextView status = first.itemView.findViewById(R.id.tvStatus);
        // Clearing the status and waiting for it to refill catches a countdown tick. Idling 500 ms
        // then places the swap halfway to the next tick.
        status.setText("");
        await("a tick", () -> status.length() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Rebinding each holder to the other position makes the two rows trade lots.
        adapter.bindViewHolder(first, 1 - margaux);
        adapter.bindViewHolder(second, margaux);
        // Just after rebinding, the reused row's highest bid is blank until its new lot's live
        // data arrives.
        assertEquals("", text(first.itemView, R.id.tvHighestBid));
        // For one second, in 20 steps of 50 ms, the status must begin with the new lot's remaining
        // time up to its first colon. This proves no tick of Margaux's old countdown writes into
        // the reused row.
        String left = adapter.getItem(1 - margaux).getRemainingTime();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            assertTrue(status.getText().toString(), status.getText().toString().startsWith(left.substring(0, left.indexOf(':'))));
        }

        // A bid on Margaux shows in its new row only.
        await("Margaux on its new row", () -> text(second.itemView, R.id.tvHighestBid).equals(margauxBid));
        // The name now shown by the first row, which holds the non-Margaux lot, must survive the
        // Margaux bid unchanged.
        String name = text(first.itemView, R.id.tvName);
        Live.Bidder other = new Live.Bidder(emma, "lot-5001");
        int bid = (int) other.lots.get(0).getIncrementBid();
        other.bid(bid, true);
        await("the new highest bid", () -> text(second.itemView, R.id.tvHighestBid).equals(LotDetailLiveTest.euro(bid)));
        // The sleep lets any late update arrive off the main thread, and the idle runs what it
        // posted before the first row is checked.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(name, text(first.itemView, R.id.tvName));
        assertNotEquals(LotDetailLiveTest.euro(bid), text(first.itemView, R.id.tvHighestBid));
    }

    @Test
    public void signingInFromTheTabShowsTheMembersLots() throws Exception {
        // Opened signed out, the tab shows the empty text. Signing in from it must load Jan's lots
        // and their live highest bids.
        MenuActivity_ menu = Live.menu(1);
        Screens.awaitText(menu, menu.getString(R.string.no_lots_followed));
        Screens.signIn(menu, Live.JAN, "Wijn2024!");
        await("the live rows", () -> row(menu, "Richebourg") != null && !text(row(menu, "Richebourg"), R.id.tvHighestBid).isEmpty());
        // Jan has bid on this lot, so the row shows whether he leads.
        assertNotEquals(color(menu, R.color.white), color(row(menu, "Richebourg")));
    }

    @Test
    public void leavingTheTabBeforeTheListArrives() throws Exception {
        Live.signIn(Live.JAN);
        // Tab 1 is left for tab 3 before the followed list arrives. The list must still be stored
        // locally, and tab 3 must still show its privacy statement.
        MenuActivity_ menu = (MenuActivity_) Screens.menu();
        AHBottomNavigation tabs = menu.findViewById(R.id.bottom_navigation);
        tabs.getViewAtPosition(1).performClick();
        tabs.getViewAtPosition(3).performClick();
        LotService lots = LotService_.getInstance_(menu);
        await("the followed list stored", () -> !lots.getLocallyStoredTrackedLots().isEmpty());
        Screens.awaitText(menu, "Privacy statement");
    }

    @Test
    public void lotsUnfollowedElsewhereLeaveTheListOnReload() throws Exception {
        Live.signIn(Live.EMMA);
        LotService lots = LotService_.getInstance_(RuntimeEnvironment.getApplication());
        // Lot 5002 is the row titled Latour. Emma follows and later unfollows it through the
        // service, outside the menu.
        Lot lot = Live.lot(5002);
        List<Object> answers = new CopyOnWriteArrayList<>();
        lots.followLot(lot, answer(answers));
        await("the follow", () -> answers.size() == 1);
        MenuActivity_ menu = Live.menu(1);
        await("the row", () -> row(menu, "Latour") != null);

        lots.unFollowLot(lot, answer(answers));
        await("the unfollow", () -> answers.size() == 2);
        // What the menu does on every resume.
        ((BaseFragment) menu.getSupportFragmentManager().findFragmentById(R.id.content_area)).onReload();
        Screens.awaitText(menu, menu.getString(R.string.no_lots_followed));
        // Forcing a layout and waiting for it to finish lets the RecyclerView drop its old
        // children, so row() sees the emptied list.
        menu.findViewById(R.id.rvLots).requestLayout();
        await("the next layout", () -> !menu.findViewById(R.id.rvLots).isLayoutRequested());
        assertNull(row(menu, "Latour"));
    }

    /**
     * Appends each follow or unfollow answer, or "error", to the given list so callers can await
     * its size.
     */
    static FetchObjectListener<TrackResponse> answer(List<Object> answers) {
        return new FetchObjectListener<TrackResponse>() {
            public void done(TrackResponse response) {
                answers.add(response);
            }

            public void error() {
                answers.add("error");
            }
        };
    }

    /**
     * Waits until both Margaux and Richebourg rows exist and Margaux shows a highest bid, meaning
     * the hub data has reached the rows.
     */
    static MenuActivity_ openFollowedLots() throws InterruptedException {
        MenuActivity_ menu = Live.menu(1);
        await("the live rows", () -> row(menu, "Margaux") != null && row(menu, "Richebourg") != null
                && !text(row(menu, "Margaux"), R.id.tvHighestBid).isEmpty());
        return menu;
    }

    /** The row whose lot title contains the text, once the hub has named it. */
    static View row(MenuActivity_ menu, String title) {
        RecyclerView rows = menu.findViewById(R.id.rvLots);
        // Only attached children are searched, and rvLots may still be missing. The first row
        // whose name contains the text wins, and null means none matched.
        for (int i = 0; rows != null && i < rows.getChildCount(); i++) {
            if (text(rows.getChildAt(i), R.id.tvName).contains(title)) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Reads the status colour from the tvColor view, which must have a ColorDrawable background.
     */
    static int color(View row) {
        return ((ColorDrawable) row.findViewById(R.id.tvColor).getBackground()).getColor();
    }

    /**
     * Resolves a colour resource so it can be compared with color(View).
     */
    static int color(MenuActivity_ menu, int color) {
        return menu.getResources().getColor(color);
    }
}
