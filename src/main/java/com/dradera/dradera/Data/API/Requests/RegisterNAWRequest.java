/*
 * Body of the name-and-address step of registration, in which setters fill ten string fields and
 * Jackson writes each one under its capitalised key. Email is the only field with a getter, so it
 * is the only value that can be read back from a built request.
 */
package com.dradera.dradera.Data.API.Requests;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Name, address and residence of a new member, with the same keys as Member. Country is a country
 * code.
 */
public class RegisterNAWRequest extends BaseRequest {

    /**
     * Readable through getEmail as well as serialised.
     */
    @JsonProperty("Email")
    private String email;

    @JsonProperty("Language")
    private String language;

    @JsonProperty("FirstName")
    private String firstName;

    @JsonProperty("LastName")
    private String lastName;

    /**
     * Sent under the same key that Member reads, where the values are "m" or "f".
     */
    @JsonProperty("Gender")
    private String gender;

    @JsonProperty("Address")
    private String address;

    @JsonProperty("ZipCode")
    private String zipCode;

    @JsonProperty("City")
    private String city;

    @JsonProperty("Country")
    private String country;

    @JsonProperty("Phone")
    private String phone;

    /**
     * Every field starts null until its setter is called.
     */
    public RegisterNAWRequest() {
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
