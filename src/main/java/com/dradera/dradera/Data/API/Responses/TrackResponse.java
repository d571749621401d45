package com.dradera.dradera.Data.API.Responses;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Success is a statusCode of 200 in the body; reasonPhrase explains any other code.
 */
public class TrackResponse extends BaseResponse {

    @JsonProperty("statusCode")
    int statusCode;

    @JsonProperty("reasonPhrase")
    String reasonPhrase;

    public int getStatusCode() {
        return statusCode;
    }

    public String getReasonPhrase() {
        return reasonPhrase;
    }
}
