/*
 * Watches the client-credentials token through ordinary service calls. callAndGetToken makes a
 * more-links request, requires it to succeed and then reads the token that ApiService holds. The
 * first test checks that a token is fetched, kept while EXPIRE_DATE lies ahead, and replaced once
 * that date is moved into the past. The second swaps only the token client for one with an
 * unresolvable host and checks that a lots call still ends.
 */
package com.dradera.dradera.Data.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.dradera.dradera.Data.API.RestClient;
import com.dradera.dradera.Data.API.RestHelper;
import com.dradera.dradera.Data.Models.Lot;
import com.dradera.dradera.Data.Models.More;
import com.orhanobut.hawk.Hawk;

import java.util.Date;
import java.util.List;

import org.junit.Test;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

/** The client-credentials token the services fetch before their calls. */
public class ClientTokenTest extends BackendTest {

    /**
     * get() fails the test when the call fails, so the token is read only after a successful call.
     */
    private String callAndGetToken() {
        Result<List<More>> result = new Result<>();
        MoreService_.getInstance_(context).getMore(result);
        assertFalse(result.get().isEmpty());
        return ApiService.getAccessToken();
    }

    @Test
    public void clientTokenIsFetchedStoredAndReusedUntilItExpires() {
        // No token is present before the first call.
        assertEquals("", ApiService.getAccessToken());

        String first = callAndGetToken();
        assertFalse(first.isEmpty());
        Date expiry = Hawk.get("EXPIRE_DATE");
        // The stored expiry lies more than 3500 s ahead, so the lifetime given by the server is at
        // least that long.
        assertTrue(expiry.after(new Date(System.currentTimeMillis() + 3500 * 1000L)));

        // A second call while the date is still ahead must reuse the same token.
        assertEquals(first, callAndGetToken());

        // Moving the expiry into the past makes the next call fetch a new token, which the server
        // issues different from the first.
        Hawk.put("EXPIRE_DATE", new Date(System.currentTimeMillis() - 1000));
        String renewed = callAndGetToken();
        assertNotEquals(first, renewed);
    }

    @Test
    public void aCallStillEndsWhenTheTokenRequestFails() {
        LotService service = LotService_.getInstance_(context);
        // Only the auth client is replaced; lot calls still use the real host.
        service.mRest = new RestHelper() {
            @Override
            public RestClient client(boolean isAuth) {
                // The token host cannot be resolved, so the token request fails.
                return !isAuth ? super.client(false) : new Retrofit.Builder().baseUrl("https://token.invalid/")
                        .addConverterFactory(JacksonConverterFactory.create()).build().create(RestClient.class);
            }
        };

        Result<List<Lot>> result = new Result<>();
        service.getLots(12, 0, result);
        // The lots call must end on the error path; if it never reported, await would fail the
        // test after 30 s.
        assertTrue(result.await().failed);
    }
}
