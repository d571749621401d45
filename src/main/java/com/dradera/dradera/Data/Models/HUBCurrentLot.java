/*
 * Holds the state of one lot as plain fields with getters and setters and no logic of its own. It
 * nests HUBBid objects for the bid list and for the previous and highest bids, and keeps several
 * prices, ids and flags side by side. Setting one field never updates another, so any relation
 * between them, such as HighestBid being among Bids, holds only if the caller keeps it.
 */
package com.dradera.dradera.Data.Models;

import java.util.List;

public class HUBCurrentLot extends BaseModel {
    int Id;
    /**
     * The list is stored and returned by reference, not copied, and is null until set; changes
     * through a returned list reach this object.
     */
    List<HUBBid> Bids;
    /**
     * PreviousBid and HighestBid are null until set and are kept separately from the Bids list.
     */
    HUBBid PreviousBid;
    HUBBid HighestBid;
    boolean HighestBidIsInternetBid;
    boolean LotChanged;
    int BatchId;
    int Sequence;
    /**
     * StatusId and Status are two separate fields; setting one leaves the other as it was.
     */
    int StatusId;
    boolean HallBid;
    int AuctionId;
    String Nbr;
    String StartDate;
    String EndDate;
    /**
     * Type here is a String, while HUBBid keeps its Type as an int.
     */
    String Type;
    /**
     * These prices are primitive doubles, so an unset price reads as 0.0 rather than null, unlike
     * HUBBid's Amount; nothing here ties CurrentBid to NextBid.
     */
    double StartBid;
    double ReserveBid;
    double ProxyBid;
    double CurrentBid;
    double NextBid;
    int CurrentBidderId;
    double Tax;
    String Name;
    String Description;
    String CurrencyCode;
    String ImageId;
    double Premium;
    double PremiumTax;
    int TotalBids;
    int CurrencyId;
    double EstimateBid;
    /**
     * The accessors for this field are isAuthenticated and setAuthenticated, without the Is prefix
     * of the field name.
     */
    boolean IsAuthenticated;
    int Status;

    /**
     * Reads Status, not StatusId.
     */
    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public List<HUBBid> getBids() {
        return Bids;
    }

    public void setBids(List<HUBBid> bids) {
        Bids = bids;
    }

    public HUBBid getPreviousBid() {
        return PreviousBid;
    }

    public void setPreviousBid(HUBBid previousBid) {
        PreviousBid = previousBid;
    }

    public HUBBid getHighestBid() {
        return HighestBid;
    }

    public void setHighestBid(HUBBid highestBid) {
        HighestBid = highestBid;
    }

    public boolean isHighestBidIsInternetBid() {
        return HighestBidIsInternetBid;
    }

    public void setHighestBidIsInternetBid(boolean highestBidIsInternetBid) {
        HighestBidIsInternetBid = highestBidIsInternetBid;
    }

    public boolean isLotChanged() {
        return LotChanged;
    }

    public void setLotChanged(boolean lotChanged) {
        LotChanged = lotChanged;
    }

    public int getBatchId() {
        return BatchId;
    }

    public void setBatchId(int batchId) {
        BatchId = batchId;
    }

    public int getSequence() {
        return Sequence;
    }

    public void setSequence(int sequence) {
        Sequence = sequence;
    }

    public int getStatusId() {
        return StatusId;
    }

    public void setStatusId(int statusId) {
        StatusId = statusId;
    }

    public boolean isHallBid() {
        return HallBid;
    }

    public void setHallBid(boolean hallBid) {
        HallBid = hallBid;
    }

    public int getAuctionId() {
        return AuctionId;
    }

    public void setAuctionId(int auctionId) {
        AuctionId = auctionId;
    }

    public String getNbr() {
        return Nbr;
    }

    public void setNbr(String nbr) {
        Nbr = nbr;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public double getStartBid() {
        return StartBid;
    }

    public void setStartBid(double startBid) {
        StartBid = startBid;
    }

    public double getReserveBid() {
        return ReserveBid;
    }

    public void setReserveBid(double reserveBid) {
        ReserveBid = reserveBid;
    }

    public double getProxyBid() {
        return ProxyBid;
    }

    public void setProxyBid(double proxyBid) {
        ProxyBid = proxyBid;
    }

    public double getCurrentBid() {
        return CurrentBid;
    }

    public void setCurrentBid(double currentBid) {
        CurrentBid = currentBid;
    }

    public double getNextBid() {
        return NextBid;
    }

    public void setNextBid(double nextBid) {
        NextBid = nextBid;
    }

    public int getCurrentBidderId() {
        return CurrentBidderId;
    }

    public void setCurrentBidderId(int currentBidderId) {
        CurrentBidderId = currentBidderId;
    }

    public double getTax() {
        return Tax;
    }

    public void setTax(double tax) {
        Tax = tax;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getCurrencyCode() {
        return CurrencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        CurrencyCode = currencyCode;
    }

    public String getImageId() {
        return ImageId;
    }

    public void setImageId(String imageId) {
        ImageId = imageId;
    }

    public double getPremium() {
        return Premium;
    }

    public void setPremium(double premium) {
        Premium = premium;
    }

    public double getPremiumTax() {
        return PremiumTax;
    }

    public void setPremiumTax(double premiumTax) {
        PremiumTax = premiumTax;
    }

    public int getTotalBids() {
        return TotalBids;
    }

    public void setTotalBids(int totalBids) {
        TotalBids = totalBids;
    }

    public int getCurrencyId() {
        return CurrencyId;
    }

    public void setCurrencyId(int currencyId) {
        CurrencyId = currencyId;
    }

    public double getEstimateBid() {
        return EstimateBid;
    }

    public void setEstimateBid(double estimateBid) {
        EstimateBid = estimateBid;
    }

    public boolean isAuthenticated() {
        return IsAuthenticated;
    }

    public void setAuthenticated(boolean authenticated) {
        IsAuthenticated = authenticated;
    }
}
