/*
 * Lot state that Jackson fills from a hub message under the capitalised keys and that the getters
 * expose read-only; nothing here changes a field after parsing.
 */
package com.dradera.dradera.Data.Models;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;
import java.util.List;

/**
 * A lot hub message: "Connect" and "Update" events carry the lot values, "Feedback" events carry
 * Status and Message.
 */
public class LotSignalR extends BaseModel {

    /**
     * Primitive fields fall back to 0 or false when a message omits them; a Feedback event without
     * lot values reads as id 0, no bids and inactive.
     */
    @JsonProperty("Id")
    int id;

    @JsonProperty("Title")
    String title;

    @JsonProperty("TotalBids")
    int totalBids;

    /**
     * Amounts are held as doubles, as parsed.
     */
    @JsonProperty("CurrentBid")
    double currentBid;

    @JsonProperty("IncrementBid")
    double incrementBid;

    @JsonProperty("Valuta")
    String valuta;

    @JsonProperty("Currency")
    String currency;

    /**
     * Null, not empty, when the message has no Bids key.
     */
    @JsonProperty("Bids")
    List<Bid> bids;

    @JsonProperty("EndDate")
    Date endDate;

    @JsonProperty("OpMoneyVATRate")
    double opMoneyVATRate;

    @JsonProperty("IsActive")
    boolean isActive;

    /**
     * Null in messages that do not carry a Status key.
     */
    @JsonProperty("Status")
    String status;

    @JsonProperty("Message")
    String message;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getTotalBids() {
        return totalBids;
    }

    public double getCurrentBid() {
        return currentBid;
    }

    public double getIncrementBid() {
        return incrementBid;
    }

    public String getValuta() {
        return valuta;
    }

    public String getCurrency() {
        return currency;
    }

    public List<Bid> getBids() {
        return bids;
    }

    public Date getEndDate() {
        return endDate;
    }

    public double getOpMoneyVATRate() {
        return opMoneyVATRate;
    }

    public boolean isActive() {
        return isActive;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
