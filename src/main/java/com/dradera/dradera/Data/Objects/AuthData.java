package com.dradera.dradera.Data.Objects;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The OAuth token response. It is also kept in Hawk, which stores it with Gson.
 */
public class AuthData extends BaseObject {

    @JsonProperty("access_token")
    String accessToken;

    /**
     * Lifetime in seconds.
     */
    @JsonProperty("expires_in")
    int expiresIn;

    public String getAccessToken() {
        return accessToken;
    }

    public int getExpiresIn() {
        return expiresIn;
    }
}
