/*
 * Holds the email, password and phone of a new account; the three setters fill it, and Jackson
 * reads the annotated private fields and sends each under its capitalised key.
 */
package com.dradera.dradera.Data.API.Requests;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Registration body. The capitalised names are the JSON keys sent.
 */
public class RegisterRequest extends BaseRequest {

    @JsonProperty("Email")
    private String email;

    @JsonProperty("Password")
    private String password;

    @JsonProperty("Phone")
    private String phone;

    /**
     * There are no getters, so the values are write-only from code.
     */
    public RegisterRequest() {
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
