/*
 * Checks ApiService's expiry test against dates stored under EXPIRE_DATE in Hawk.
 */
package com.dradera.dradera.Data.Services;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiServiceTest {

    /**
     * The token's expiry date is now + expires_in, kept in Hawk; a missing or past date is expired.
     */
    @Test
    public void tokenIsExpiredWhenMissingOrPast() {
        // With nothing stored under the key yet, the token counts as expired.
        assertTrue(ApiService.isExpired(ApiService.ClientCredentials.EXPIRE_DATE));

        // An expiry 3600 seconds ahead is still valid.
        Hawk.put(ApiService.ClientCredentials.EXPIRE_DATE, ApiService.expires(3600));
        assertFalse(ApiService.isExpired(ApiService.ClientCredentials.EXPIRE_DATE));

        // A negative lifetime puts the date 5 seconds in the past, which counts as expired.
        Hawk.put(ApiService.ClientCredentials.EXPIRE_DATE, ApiService.expires(-5));
        assertTrue(ApiService.isExpired(ApiService.ClientCredentials.EXPIRE_DATE));
    }
}
