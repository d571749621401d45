/*
 * Body of a profile edit, in which the setters fill the fields to change and Jackson writes each
 * field under its capitalised key. The class-level NON_NULL rule drops string fields left null. Id
 * is an int and can never be null, so it is always written, as 0 if setId was not called.
 */
package com.dradera.dradera.Data.API.Requests;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Profile edit body, with the same keys as Member. Fields left unset are not sent.
 */
@JsonInclude(JsonInclude.Include.NON_NULL) // if null don't add to request
public class EditProfileRequest extends BaseRequest {

    /**
     * Never dropped by NON_NULL; an unset id goes out as 0.
     */
    @JsonProperty("Id")
    private int id;

    /**
     * For this and every string field below, null leaves the key out, while an empty string is
     * sent as is.
     */
    @JsonProperty("FirstName")
    private String firstName;

    @JsonProperty("LastName")
    private String lastName;

    @JsonProperty("Email")
    private String email;

    @JsonProperty("Phone")
    private String phone;

    @JsonProperty("Address")
    private String address;

    @JsonProperty("AddressSecond")
    private String addressSecond;

    @JsonProperty("ZipCode")
    private String zipCode;

    @JsonProperty("City")
    private String city;

    @JsonProperty("Country")
    private String country;

    @JsonProperty("Gender")
    private String gender;

    public EditProfileRequest() {
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAddressSecond(String addressSecond) {
        this.addressSecond = addressSecond;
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

    public void setGender(String gender) {
        this.gender = gender;
    }
}
