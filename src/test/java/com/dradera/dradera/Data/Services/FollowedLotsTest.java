/*
 * Runs LotService's follow calls against the backend set up by BackendTest. When signed in, the
 * server's followed list overwrites the local store. Before sign-in, follows go only to the local
 * store, and sendLegacyFollowedLots later pushes them to the server. Each test works on a freshly
 * registered account, so no server state carries over between tests.
 */
package com.dradera.dradera.Data.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dradera.dradera.Data.API.Responses.TrackResponse;
import com.dradera.dradera.Data.Models.Lot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Followed lots: kept on the server for a signed-in user, locally before sign-in. */
public class FollowedLotsTest extends BackendTest {

    /**
     * Built from BackendTest's context at construction, so every test uses the same service
     * instance.
     */
    private final LotService lotService = LotService_.getInstance_(context);

    /**
     * Fetches one lot from the backend through a Result listener and returns the first element of
     * the delivered list.
     */
    private Lot lot(int id) {
        Result<List<Lot>> result = new Result<>();
        lotService.getSingleLot(id, result);
        return result.get().get(0);
    }

    /**
     * Ids come back in the local store's order, so comparing against Arrays.asList checks order as
     * well as content.
     */
    private List<Integer> localIds() {
        List<Integer> ids = new ArrayList<>();
        for (Lot lot : lotService.getLocallyStoredTrackedLots()) ids.add(lot.getId());
        return ids;
    }

    @Test
    public void signedInFollowUnfollowAndServerListReplacesLocalStore() {
        String email = uniqueEmail();
        register(email);
        login(email, PASSWORD);
        Lot followed = lot(5001);

        Result<TrackResponse> follow = new Result<>();
        lotService.followLot(followed, follow);
        assertEquals(200, follow.get().getStatusCode());
        assertTrue(lotService.isLotFollowed(followed));

        // Lot 5002 is written to the local store directly, but the next list holds only 5001. This
        // shows the server answer replaces the local store rather than merging with it.
        lotService.updateLot(lot(5002));
        Result<List<Lot>> list = new Result<>();
        lotService.getFollowedList(list);
        assertEquals(1, list.get().size());
        assertEquals(Arrays.asList(5001), localIds());

        Result<TrackResponse> unfollow = new Result<>();
        lotService.unFollowLot(followed, unfollow);
        assertEquals(200, unfollow.get().getStatusCode());
        assertFalse(lotService.isLotFollowed(followed));

        // After unfollowing the only lot, the list call reports failure instead of delivering an
        // empty list.
        Result<List<Lot>> empty = new Result<>();
        lotService.getFollowedList(empty);
        assertTrue(empty.await().failed);
    }

    @Test
    public void lotsFollowedBeforeLoginAreSentAfterLogin() {
        // Signed out, the follow lands only in the local store; get() waits for the answer before
        // the store is read.
        Result<TrackResponse> local = new Result<>();
        lotService.followLot(lot(5002), local);
        local.get();
        assertEquals(Arrays.asList(5002), localIds());

        String email = uniqueEmail();
        register(email);
        login(email, PASSWORD);
        // The upload clears the local store, and the later getFollowedList refills it with 5002
        // from the server.
        lotService.sendLegacyFollowedLots();
        waitFor(() -> localIds().isEmpty());

        Result<List<Lot>> list = new Result<>();
        lotService.getFollowedList(list);
        assertEquals(5002, list.get().get(0).getId());
        assertEquals(Arrays.asList(5002), localIds());
    }

    @Test
    public void lotsFollowedBeforeLoginStayStoredWhenTheServerRejectsOne() {
        // A copy of lot 5003 with an id the server does not know; the follows pass null listeners,
        // so nothing is awaited here.
        Lot unknown = lot(5003);
        unknown.setId(999999);
        lotService.followLot(lot(5002), null);
        lotService.followLot(unknown, null);

        String email = uniqueEmail();
        register(email);
        login(email, PASSWORD);
        // Once the server rejects one lot, both ids stay stored locally, including 5002, which the
        // server could accept.
        runAndAwaitLog("Track lot failed", () -> lotService.sendLegacyFollowedLots());
        assertEquals(Arrays.asList(5002, 999999), localIds());
    }
}
