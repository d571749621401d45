/*
 * Holds one bid preview read from JSON. @JsonProperty ties each field to a capitalised key such as
 * PlacedBid or VATRate, and plain getters and setters expose the fields.
 */
package com.dradera.dradera.Data.Models;

import com.fasterxml.jackson.annotation.JsonProperty;

public class PreviewSignalR extends BaseModel{

    /**
     * The fields are package-private. Jackson finds them through their annotations, and the
     * accessors give access from other packages.
     */
    @JsonProperty("BidType")
    String bidType;

    @JsonProperty ("PlacedBid")
    double placedBid;

    @JsonProperty ("IncrementBid")
    double incrementBid;

    @JsonProperty ("VATRate")
    double vATRate;

    @JsonProperty ("VATIncluded")
    boolean vATIncluded;

    @JsonProperty ("AllInPrice")
    double allInPrice;

    @JsonProperty ("IsAuthenticated")
    boolean isAuthenticated;

    public String getBidType() {
        return bidType;
    }

    public void setBidType(String bidType) {
        this.bidType = bidType;
    }

    public double getPlacedBid() {
        return placedBid;
    }

    public void setPlacedBid(double placedBid) {
        this.placedBid = placedBid;
    }

    public double getIncrementBid() {
        return incrementBid;
    }

    public void setIncrementBid(double incrementBid) {
        this.incrementBid = incrementBid;
    }

    /**
     * The accessor names keep the field's lower-case v, as in getvATRate and isvATIncluded.
     */
    public double getvATRate() {
        return vATRate;
    }

    public void setvATRate(double vATRate) {
        this.vATRate = vATRate;
    }

    public boolean isvATIncluded() {
        return vATIncluded;
    }

    public void setvATIncluded(boolean vATIncluded) {
        this.vATIncluded = vATIncluded;
    }

    public double getAllInPrice() {
        return allInPrice;
    }

    public void setAllInPrice(double allInPrice) {
        this.allInPrice = allInPrice;
    }

    /**
     * The JSON key IsAuthenticated maps to this field, which is read with isAuthenticated and
     * written with setAuthenticated.
     */
    public boolean isAuthenticated() {
        return isAuthenticated;
    }

    public void setAuthenticated(boolean authenticated) {
        isAuthenticated = authenticated;
    }
}
