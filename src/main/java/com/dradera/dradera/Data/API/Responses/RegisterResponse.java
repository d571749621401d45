package com.dradera.dradera.Data.API.Responses;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Success is a statusCode of 200 in the body.
 */
public class RegisterResponse extends BaseResponse {

    @JsonProperty("statusCode")
    int statusCode;

    public int getStatusCode() {
        return statusCode;
    }
}
