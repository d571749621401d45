/*
 * Holds one bid as plain fields with getters and setters and no logic of its own.
 */
package com.dradera.dradera.Data.Models;

public class HUBBid extends BaseModel {
    int Id;
    int HallBidderNumber;
    /**
     * Amount is a boxed Double, unlike the other numbers, so it starts as null and getAmount can
     * return null; unboxing that into a double throws NullPointerException.
     */
    Double Amount;
    String Created;
    int Type;
    int Status;
    String CurrencyCode;
    boolean BidAccepted;

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getHallBidderNumber() {
        return HallBidderNumber;
    }

    public void setHallBidderNumber(int hallBidderNumber) {
        HallBidderNumber = hallBidderNumber;
    }

    public Double getAmount() {
        return Amount;
    }

    public void setAmount(Double amount) {
        Amount = amount;
    }

    public String getCreated() {
        return Created;
    }

    public void setCreated(String created) {
        Created = created;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getCurrencyCode() {
        return CurrencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        CurrencyCode = currencyCode;
    }

    public boolean isBidAccepted() {
        return BidAccepted;
    }

    public void setBidAccepted(boolean bidAccepted) {
        BidAccepted = bidAccepted;
    }
}
