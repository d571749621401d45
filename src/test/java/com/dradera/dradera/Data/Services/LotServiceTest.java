/*
 * Runs LotService signed out under Robolectric. Follow, unfollow, list, check and clear all work
 * on the local database and answer at once. Each listener answer is appended to a shared list, and
 * assertions read it by index.
 */
package com.dradera.dradera.Data.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dradera.dradera.Data.API.Responses.TrackResponse;
import com.dradera.dradera.Data.Models.Lot;
import com.dradera.dradera.Utils.Listeners.FetchObjectListener;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LotServiceTest {

    /**
     * Holds every listener answer in arrival order. Index 0 is the first follow, 1 the list, 2 the
     * unfollow and 3 the list after clearing.
     */
    private final List<Object> results = new ArrayList<>();

    /**
     * Records done's result, which may be null, or the marker string "error" on failure.
     */
    private <T> FetchObjectListener<T> listener() {
        return new FetchObjectListener<T>() {
            @Override
            public void done(T result) {
                results.add(result);
            }

            @Override
            public void error() {
                results.add("error");
            }
        };
    }

    /**
     * Builds a lot from JSON whose Dutch title carries the id. Two lots then differ by title, and
     * the stored copy's title, description and auction title can be checked after the database
     * round trip.
     */
    private static Lot lot(int id) throws Exception {
        return new ObjectMapper().readValue("{\"Id\": " + id + ", \"AuctionId\": 7,"
                + " \"Title\": [{\"Language\": \"nl\", \"Value\": \"Bordeaux " + id + "\"}, {\"Language\": \"en\", \"Value\": \"Claret\"}],"
                + " \"Description\": [{\"Language\": \"nl\", \"Value\": \"Zes flessen\"}],"
                + " \"AuctionTitle\": [{\"Language\": \"nl\", \"Value\": \"Wijnveiling\"}]}", Lot.class);
    }

    /**
     * Signed out, followed lots live only in the local database: follow, list, check, unfollow and
     * clear, answered at once with done.
     */
    @Test
    public void signedOutFollowedLotsAreKeptInTheLocalDatabase() throws Exception {
        LotService service = LotService_.getInstance_(RuntimeEnvironment.getApplication());
        Lot first = lot(42);
        Lot second = lot(43);

        // Only the first follow passes a listener, so results gets exactly one entry here: the
        // null that done receives.
        service.followLot(first, this.<TrackResponse>listener());
        service.followLot(second, null);
        assertTrue(service.isLotFollowed(first));

        service.getFollowedList(this.<List<Lot>>listener());
        @SuppressWarnings("unchecked")
        List<Lot> followed = (List<Lot>) results.get(1);
        assertNull(results.get(0));
        assertEquals(2, followed.size());
        // The database gives no guaranteed order, so the lot with id 42 is picked explicitly.
        Lot stored = followed.get(0).getId() == 42 ? followed.get(0) : followed.get(1);
        // The default title is expected to be the first (nl) entry, not the en one.
        assertEquals("Bordeaux 42", stored.getDefaultTitle());
        assertEquals("Zes flessen", stored.getDefaultDescription());
        assertEquals("Wijnveiling", stored.getAuctionTitles().get(0).getValue());

        service.unFollowLot(second, this.<TrackResponse>listener());
        assertNull(results.get(2));
        assertFalse(service.isLotFollowed(second));
        assertTrue(service.isLotFollowed(first));

        // After clearing, a fresh list call delivers an empty list rather than an error.
        service.clearFollowedLots();
        service.getFollowedList(this.<List<Lot>>listener());
        assertTrue(((List<?>) results.get(3)).isEmpty());
    }
}
