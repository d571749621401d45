package com.dradera.dradera;

import static com.dradera.dradera.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.dradera.dradera.Controllers.Activities.MenuActivity_;
import com.dradera.dradera.Controllers.Adapters.FollowAdapter;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The followed lots tab: one live connection per row. Jan follows lot 101 (Margaux; Emma leads) and
 * lot 103 (Richebourg; Jan leads).
 */
@RunWith(RobolectricTestRunner.class)
public class FollowedLotsLiveTest {

    @Test
    public void rowsShowLiveHighestBidColourAndCountdown() throws Exception {
        String emma = Live.signIn(Live.EMMA);
        Live.signIn(Live.JAN);
        MenuActivity_ menu = openFollowedLots();
        View leading = row(menu, "Richebourg");
        assertEquals(color(menu, R.color.green), color(leading));
        await("the countdown", () -> text(leading, R.id.tvStatus).contains("days"));

        Live.Bidder other = new Live.Bidder(emma, "lot-5003");
        int bid = (int) other.lots.get(0).getIncrementBid();
        assertEquals("Winner", other.bid(bid, true));

        await("the new highest bid", () -> text(row(menu, "Richebourg"), R.id.tvHighestBid).equals(LotDetailLiveTest.euro(bid)));
        assertEquals(color(menu, R.color.red), color(row(menu, "Richebourg")));
    }

    @Test
    public void bidsFromTheList() throws Exception {
        Live.signIn(Live.JAN);
        MenuActivity_ menu = openFollowedLots();
        row(menu, "Margaux").findViewById(R.id.clBidButton).performClick();
        await("the bid panel", () -> menu.findViewById(R.id.clPlaceBid).isShown());
        String next = ((EditText) menu.findViewById(R.id.etPrice)).getText().toString();

        menu.findViewById(R.id.btnPlaceBid).performClick();
        await("the preview", () -> menu.findViewById(R.id.clConfirmBid).isShown());
        menu.findViewById(R.id.btnConfirmBid).performClick();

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
        int margaux = adapter.getItem(0).getMlot().getId() == 5001 ? 0 : 1;
        BaseViewHolder first = (BaseViewHolder) rows.findViewHolderForAdapterPosition(margaux);
        BaseViewHolder second = (BaseViewHolder) rows.findViewHolderForAdapterPosition(1 - margaux);
        String margauxBid = text(first.itemView, R.id.tvHighestBid);

        // Half a second after Margaux's countdown ticked, the list reuses each row for the other lot.
        TextView status = first.itemView.findViewById(R.id.tvStatus);
        status.setText("");
        await("a tick", () -> status.length() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        adapter.bindViewHolder(first, 1 - margaux);
        adapter.bindViewHolder(second, margaux);
        assertEquals("", text(first.itemView, R.id.tvHighestBid));
        String left = adapter.getItem(1 - margaux).getRemainingTime();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            assertTrue(status.getText().toString(), status.getText().toString().startsWith(left.substring(0, left.indexOf(':'))));
        }

        // A bid on Margaux shows in its new row only.
        await("Margaux on its new row", () -> text(second.itemView, R.id.tvHighestBid).equals(margauxBid));
        String name = text(first.itemView, R.id.tvName);
        Live.Bidder other = new Live.Bidder(emma, "lot-5001");
        int bid = (int) other.lots.get(0).getIncrementBid();
        other.bid(bid, true);
        await("the new highest bid", () -> text(second.itemView, R.id.tvHighestBid).equals(LotDetailLiveTest.euro(bid)));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals(name, text(first.itemView, R.id.tvName));
        assertNotEquals(LotDetailLiveTest.euro(bid), text(first.itemView, R.id.tvHighestBid));
    }

    static MenuActivity_ openFollowedLots() throws InterruptedException {
        MenuActivity_ menu = Live.menu(1);
        await("the live rows", () -> row(menu, "Margaux") != null && row(menu, "Richebourg") != null
                && !text(row(menu, "Margaux"), R.id.tvHighestBid).isEmpty());
        return menu;
    }

    /** The row whose lot title contains the text, once the hub has named it. */
    static View row(MenuActivity_ menu, String title) {
        RecyclerView rows = menu.findViewById(R.id.rvLots);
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

    static int color(View row) {
        return ((ColorDrawable) row.findViewById(R.id.tvColor).getBackground()).getColor();
    }

    static int color(MenuActivity_ menu, int color) {
        return menu.getResources().getColor(color);
    }
}
