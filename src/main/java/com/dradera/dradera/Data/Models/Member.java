/*
 * A member's profile that Jackson fills from JSON under the capitalised keys and the getters
 * expose; country is the only field with a setter. As a Parcelable it writes eleven strings and
 * then four ints, and the Parcel constructor reads them back in the same order.
 */
package com.dradera.dradera.Data.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The fields are read and written directly by Member_Table, which keys on email.
 */
public class Member extends BaseModel implements Parcelable {

    @JsonProperty("Email")
    String email;
    /**
     * Language has no getter; it is kept for JSON and for the parcel.
     */
    @JsonProperty("Language")
    String language;
    @JsonProperty("FirstName")
    String firstName;
    @JsonProperty("LastName")
    String lastName;
    /**
     * "m" or "f".
     */
    @JsonProperty("Gender")
    String gender;
    @JsonProperty("Address")
    String address;
    @JsonProperty("AddressSecond")
    String addressSecond;
    @JsonProperty("ZipCode")
    String zipCode;
    @JsonProperty("City")
    String city;
    /**
     * A country code, a key of the countries list.
     */
    @JsonProperty("Country")
    String country;
    @JsonProperty("Phone")
    String phone;
    /**
     * These counts fall back to 0 when the JSON leaves them out.
     */
    @JsonProperty("TotalBids")
    int totalBids;
    @JsonProperty("TotalLotsWon")
    int totalLotsWon;
    @JsonProperty("TotalInvoices")
    int totalInvoices;
    @JsonProperty("Id")
    int id;

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getGender() {
        return gender;
    }

    public String getAddress() {
        return address;
    }

    public String getAddressSecond() {
        return addressSecond;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    /**
     * The only setter, so country is the one field that can be changed after parsing or
     * unparcelling.
     */
    public void setCountry(String country) {
        this.country = country;
    }

    public String getPhone() {
        return phone;
    }

    public int getTotalBids() {
        return totalBids;
    }

    public int getTotalLotsWon() {
        return totalLotsWon;
    }

    public int getTotalInvoices() {
        return totalInvoices;
    }

    public int getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the contract with the Parcel constructor. A field added at one
        // position must be read at the same position there, or every later value lands in the
        // wrong field.
        dest.writeString(this.email);
        dest.writeString(this.language);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.gender);
        dest.writeString(this.address);
        dest.writeString(this.addressSecond);
        dest.writeString(this.zipCode);
        dest.writeString(this.city);
        dest.writeString(this.country);
        dest.writeString(this.phone);
        // The four ints follow the strings and are read back as ints in the same order.
        dest.writeInt(this.totalBids);
        dest.writeInt(this.totalLotsWon);
        dest.writeInt(this.totalInvoices);
        dest.writeInt(this.id);
    }

    /**
     * Jackson creates the member through this empty constructor and then fills the annotated
     * fields.
     */
    public Member() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: eleven strings, then totalBids,
     * totalLotsWon, totalInvoices and id.
     */
    protected Member(Parcel in) {
        this.email = in.readString();
        this.language = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.gender = in.readString();
        this.address = in.readString();
        this.addressSecond = in.readString();
        this.zipCode = in.readString();
        this.city = in.readString();
        this.country = in.readString();
        this.phone = in.readString();
        this.totalBids = in.readInt();
        this.totalLotsWon = in.readInt();
        this.totalInvoices = in.readInt();
        this.id = in.readInt();
    }

    /**
     * Android uses CREATOR to rebuild a Member, or an array of them, from a parcel.
     */
    public static final Creator<Member> CREATOR = new Creator<Member>() {
        @Override
        public Member createFromParcel(Parcel source) {
            return new Member(source);
        }

        @Override
        public Member[] newArray(int size) {
            return new Member[size];
        }
    };
}
