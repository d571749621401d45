package com.dradera.dradera.Data.API.Responses;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The fields are read and written directly by LoginResponse_Table. The JSON keys are the field
 * names, lower camel case as in FcmTokenResponse.
 */
public class LoginResponse extends BaseResponse {

    @JsonProperty("uID")
    String uID;
    @JsonProperty("id")
    int id;
    @JsonProperty("applicationName")
    String applicationName;
    @JsonProperty("bearerToken")
    String bearerToken;
    @JsonProperty("applicationId")
    String applicationId;
    @JsonProperty("email")
    String email;
    @JsonProperty("emailConfirmed")
    boolean emailConfirmed;
    @JsonProperty("phone")
    String phone;

    public LoginResponse() {
    }

    public String getBearerToken() {
        return bearerToken;
    }

    public int getId() {
        return id;
    }
}
