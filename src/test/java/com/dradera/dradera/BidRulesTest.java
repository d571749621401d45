package com.dradera.dradera;

import static org.junit.Assert.assertEquals;

import com.dradera.dradera.Data.Models.LotSignalR;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules a confirmed bid passes on the per-lot hub, as the app's SignalRService sends it.
 */
@RunWith(RobolectricTestRunner.class)
public class BidRulesTest {

    @Test
    public void rejectsBidsTooLowEqualToCurrentOnClosedLotsAndSignedOut() throws Exception {
        String jan = Live.signIn(Live.JAN);
        Live.Bidder bidder = new Live.Bidder(jan, "lot-5005");
        LotSignalR lot = bidder.lots.get(0);
        int next = (int) lot.getIncrementBid();

        assertEquals("UnderMinimum", bidder.bid(next - 1, true));
        assertEquals("Winner", bidder.bid(next, true));
        assertEquals(next, (int) bidder.lots.get(1).getCurrentBid());
        assertEquals("EqualToCurrent", bidder.bid(next, true));

        assertEquals("Closed", new Live.Bidder(jan, "lot-4901").bid(500, true));
        assertEquals("NotLoggedIn", new Live.Bidder("", "lot-5005").bid(next + 100, true));
    }
}
