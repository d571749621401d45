/*
 * Holds one bid as read from JSON through Jackson, using capitalised keys such as "BidderId", and
 * lets it be passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must write and read exactly the same fields in the same order, because Parcel data
 * carries no field names. Dates travel as epoch milliseconds, with -1 meaning null. BaseModel
 * makes Jackson ignore any JSON keys that no field maps.
 */
package com.dradera.dradera.Data.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

public class Bid extends BaseModel implements Parcelable {

    /**
     * Each annotation maps one JSON key to a package-private field, so JSON property names can
     * differ from the Java names.
     */
    @JsonProperty("Id")
    int id;
    @JsonProperty("Accepted")
    boolean accepted;
    @JsonProperty("BidderId")
    int bidderId;
    @JsonProperty("BidderName")
    String bidderName;
    @JsonProperty("BidderEmail")
    String bidderEmail;
    @JsonProperty("BidderLanguage")
    String bidderLanguage;
    @JsonProperty("PlacedBid")
    int placedBid;
    @JsonProperty("CurrentBid")
    int currentBid;
    @JsonProperty("IncrementBid")
    int incrementBid;
    @JsonProperty("BidDate")
    Date bidDate;
    @JsonProperty("LotEndDate")
    Date lotEndDate;
    @JsonProperty("Type")
    int type;
    @JsonProperty("Origin")
    int origin;
    @JsonProperty("Status")
    int status;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isAccepted() {
        return accepted;
    }

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }

    public int getBidderId() {
        return bidderId;
    }

    public void setBidderId(int bidderId) {
        this.bidderId = bidderId;
    }

    public String getBidderName() {
        return bidderName;
    }

    public void setBidderName(String bidderName) {
        this.bidderName = bidderName;
    }

    public String getBidderEmail() {
        return bidderEmail;
    }

    public void setBidderEmail(String bidderEmail) {
        this.bidderEmail = bidderEmail;
    }

    public String getBidderLanguage() {
        return bidderLanguage;
    }

    public void setBidderLanguage(String bidderLanguage) {
        this.bidderLanguage = bidderLanguage;
    }

    public int getPlacedBid() {
        return placedBid;
    }

    public void setPlacedBid(int placedBid) {
        this.placedBid = placedBid;
    }

    public int getCurrentBid() {
        return currentBid;
    }

    public void setCurrentBid(int currentBid) {
        this.currentBid = currentBid;
    }

    public int getIncrementBid() {
        return incrementBid;
    }

    public void setIncrementBid(int incrementBid) {
        this.incrementBid = incrementBid;
    }

    public Date getBidDate() {
        return bidDate;
    }

    public void setBidDate(Date bidDate) {
        this.bidDate = bidDate;
    }

    public Date getLotEndDate() {
        return lotEndDate;
    }

    public void setLotEndDate(Date lotEndDate) {
        this.lotEndDate = lotEndDate;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getOrigin() {
        return origin;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract with Bid(Parcel); swapping two adjacent int writes
        // would silently swap those values on the receiving side.
        dest.writeInt(this.id);
        // Parcel has no boolean write here, so the flag is sent as byte 1 or 0 and read back as !=
        // 0.
        dest.writeByte(this.accepted ? (byte) 1 : (byte) 0);
        dest.writeInt(this.bidderId);
        // Parcel.writeString accepts null and readString returns it, so null names and emails
        // survive the round trip.
        dest.writeString(this.bidderName);
        dest.writeString(this.bidderEmail);
        dest.writeString(this.bidderLanguage);
        dest.writeInt(this.placedBid);
        dest.writeInt(this.currentBid);
        dest.writeInt(this.incrementBid);
        // A null date is written as the marker -1. A Date holding exactly -1 ms would therefore
        // read back as null.
        dest.writeLong(this.bidDate != null ? this.bidDate.getTime() : -1);
        dest.writeLong(this.lotEndDate != null ? this.lotEndDate.getTime() : -1);
        dest.writeInt(this.type);
        dest.writeInt(this.origin);
        dest.writeInt(this.status);
    }

    /**
     * Jackson needs this no-argument constructor to create a Bid before it fills the fields.
     */
    public Bid() {
    }

    protected Bid(Parcel in) {
        this.id = in.readInt();
        this.accepted = in.readByte() != 0;
        this.bidderId = in.readInt();
        this.bidderName = in.readString();
        this.bidderEmail = in.readString();
        this.bidderLanguage = in.readString();
        this.placedBid = in.readInt();
        this.currentBid = in.readInt();
        this.incrementBid = in.readInt();
        long tmpBidDate = in.readLong();
        // Turns the -1 marker back into null, and any other value into a Date with the same
        // milliseconds.
        this.bidDate = tmpBidDate == -1 ? null : new Date(tmpBidDate);
        long tmpLotEndDate = in.readLong();
        this.lotEndDate = tmpLotEndDate == -1 ? null : new Date(tmpLotEndDate);
        this.type = in.readInt();
        this.origin = in.readInt();
        this.status = in.readInt();
    }

    /**
     * Android finds the static CREATOR field to rebuild Bid objects from a Parcel, and uses
     * newArray when it needs a typed array.
     */
    public static final Creator<Bid> CREATOR = new Creator<Bid>() {
        @Override
        public Bid createFromParcel(Parcel source) {
            return new Bid(source);
        }

        @Override
        public Bid[] newArray(int size) {
            return new Bid[size];
        }
    };
}
