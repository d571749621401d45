package com.dradera.dradera;

import static com.dradera.dradera.Screens.await;
import static org.junit.Assert.assertEquals;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradera.dradera.Controllers.Activities.MenuActivity_;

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
