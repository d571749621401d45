/*
 * Login body for RestClient.login; Jackson writes the four private fields under the capitalised
 * keys Email, Password, ApplicationName and ApplicationId, and with no setters the values are
 * fixed at construction.
 */
package com.dradera.dradera.Data.API.Requests;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LoginRequest extends BaseRequest {

    @JsonProperty("Email")
    private String email;

    @JsonProperty("Password")
    private String password;

    @JsonProperty("ApplicationName")
    private String applicationName;

    @JsonProperty("ApplicationId")
    private String applicationId;

    public LoginRequest(String email, String password, String applicationName, String applicationId) {
        this.email = email;
        this.password = password;
        this.applicationName = applicationName;
        this.applicationId = applicationId;
    }
}
