/*
 * Holds one auction lot as the app sees it: Jackson @JsonProperty annotations tie most fields to
 * capitalised JSON keys, and a few unannotated fields hold values worked out on the client. The
 * object travels between Android components as a Parcelable, so writeToParcel and the Lot(Parcel)
 * constructor form one contract and must handle the same fields in the same order. Auction titles
 * are kept twice, as a list and as a Gson JSON string. Only the string is parcelled, and
 * getAuctionTitles rebuilds the list from it on demand. The default title and description are set
 * from the first localized entry, but only when their setter methods are called.
 */
package com.dradera.dradera.Data.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Lot extends BaseModel implements Parcelable {
    @JsonProperty("UID")
    String uId;
    @JsonProperty("Id")
    int id;
    @JsonProperty("LotId")
    String lotId;
    @JsonProperty("CategoryId")
    int categoryId;
    @JsonProperty("Title")
    ArrayList<LanguageValue> title;
    /**
     * Stays null until setDefaultTitle runs with a non-empty title list, and getDefaultTitle
     * returns that null unchanged.
     */
    String defaultTitle;
    @JsonProperty("Description")
    ArrayList<LanguageValue> description;
    /**
     * Once setDefaultDescription has run, this is never null: it holds the first description's
     * value or "".
     */
    String defaultDescription;
    @JsonProperty("AuctionId")
    int auctionId;
    /**
     * May be null even though titles exist, for example right after unparcelling. Read it through
     * getAuctionTitles, not directly.
     */
    @JsonProperty("AuctionTitle")
    ArrayList<LanguageValue> auctionTitles;
    /**
     * JSON copy of auctionTitles, written by setAuctionTitles. It is the only form of the auction
     * titles that goes into the parcel.
     */
    String auctionTitlesJSON;
    @JsonProperty("LotType")
    int lotType;
    @JsonProperty("Order")
    int order;
    @JsonProperty("HotLot")
    boolean hotLot;
    @JsonProperty("Approved")
    boolean approved;
    @JsonProperty("Grant")
    boolean grant;
    @JsonProperty("Process")
    boolean process;
    @JsonProperty("Finished")
    boolean finished;
    @JsonProperty("InsertDate")
    String insertDate;
    @JsonProperty("StartDate")
    String startDate;
    @JsonProperty("EndDate")
    String endDate;
    @JsonProperty("StartingBid")
    int startingBid;
    @JsonProperty("IncrementBid")
    int incrementBid;
    @JsonProperty("CurrentBid")
    int currentBid;
    @JsonProperty("PlacedBid")
    int placedBid;
    @JsonProperty("EstimateBid")
    double estimateBid;
    @JsonProperty("EstimateBidHigh")
    double estimateBidHigh;
    @JsonProperty("BidType")
    String bidType;
    @JsonProperty("TotalBids")
    int totalBids;
    @JsonProperty("CurrentBidId")
    int currentBidId;
    @JsonProperty("CurrentBidOn")
    String currentBidOn;
    @JsonProperty("CurrentBidderId")
    int currentBidderId;
    @JsonProperty("CurrentBidderName")
    String curentBidderName;
    @JsonProperty("CurrentBidderEmail")
    String curentBidderEmail;
    @JsonProperty("CurrentBidderLanguage")
    String curentBidderLanguage;
    @JsonProperty("LastBidderId")
    int lastBidderId;
    @JsonProperty("TaxRatePercentage")
    double taxRatePercentage;
    @JsonProperty("TaxIncluded")
    boolean taxIncluded;
    @JsonProperty("TaxType")
    int taxType;
    @JsonProperty("Quantity")
    int quantity;
    @JsonProperty("QuantityMultiply")
    boolean quantityMultiply;
    @JsonProperty("Extend")
    boolean extend;
    @JsonProperty("ExtendFrom")
    int extendFrom;
    @JsonProperty("ExtendSeconds")
    int extendSeconds;

    @JsonProperty("Bids")
    ArrayList<Bid> bids;

    @JsonProperty("Images")
    ArrayList<Image> images;

    @JsonProperty("DefaultImage")
    String defaultImage;

    @JsonProperty("Currency")
    String currency;

    @JsonProperty("Valuta")
    String valuta;

    @JsonProperty("OpMoney")
    double opMoney;

    @JsonProperty("OpMoneyTax")
    double opMoneyTax;

    @JsonProperty("OpMoneyIsPercentage")
    boolean opMoneyIsPercentage;

    /**
     * Client-side bidding state with no JSON key. Both highestBidder and myBid are still written
     * to and read from the parcel, so they survive being passed between components.
     */
    boolean highestBidder;
    int myBid;
    @JsonProperty("Properties")
    ArrayList<LotProperty> properties;


    public boolean isHighestBidder() {
        return highestBidder;
    }

    public void setHighestBidder(boolean highestBidder) {
        this.highestBidder = highestBidder;
    }

    public int getMyBid() {
        return myBid;
    }

    public void setMyBid(int myBid) {
        this.myBid = myBid;
    }

    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLotId() {
        return lotId;
    }

    public void setLotId(String lotId) {
        this.lotId = lotId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public ArrayList<LanguageValue> getTitle() {
        return title;
    }

    /**
     * Picks index 0 whatever its language. For example, titles [("nl","Fiets"),("en","Bike")] give
     * "Fiets". A null or empty list leaves any earlier defaultTitle in place rather than clearing
     * it.
     */
    public void setDefaultTitle() {
        if (this.getTitle() != null) {
            if (!this.getTitle().isEmpty()) {
                this.defaultTitle = this.getTitle().get(0).getValue();
            }
        }
    }

    public String getDefaultTitle() {
        return this.defaultTitle;
    }

    public void setTitle(ArrayList<LanguageValue> title) {
        this.title = title;
    }

    public ArrayList<LanguageValue> getDescription() {
        return description;
    }

    public void setDescription(ArrayList<LanguageValue> description) {
        this.description = description;
    }

    /**
     * The value is reset to "" first, so a null or empty description list gives "" instead of
     * keeping an older value. This is unlike setDefaultTitle.
     */
    public void setDefaultDescription() {
        this.defaultDescription = "";
        if (this.getDescription() != null) {
            if (!this.getDescription().isEmpty()) {
                this.defaultDescription = this.getDescription().get(0).getValue();
            }
        }
    }

    public String getDefaultDescription() {
        return this.defaultDescription;
    }

    public int getAuctionId() {
        return auctionId;
    }

    public void setAuctionId(int auctionId) {
        this.auctionId = auctionId;
    }

    /**
     * Lazily rebuilds the list from auctionTitlesJSON. The TypeToken keeps the generic element
     * type, which erasure would otherwise lose, so Gson builds LanguageValue objects. If the JSON
     * string is null, Gson returns null, the list stays null, and parsing is tried again on every
     * call.
     */
    public ArrayList<LanguageValue> getAuctionTitles() {
        if (auctionTitles == null) {
            Type type = new TypeToken<ArrayList<LanguageValue>>() {}.getType();
            Gson gson = new Gson();
            auctionTitles = gson.fromJson(auctionTitlesJSON, type);
        }
        return auctionTitles;
    }

    /**
     * Stores the list and its JSON form together so the titles can cross a parcel as a single
     * string. A null list is stored as Gson's "null" text, which parses back to null.
     */
    public void setAuctionTitles(ArrayList<LanguageValue> auctionTitles) {
        this.auctionTitles = auctionTitles;
        Gson gson = new Gson();
        auctionTitlesJSON = gson.toJson(auctionTitles);
    }

    public int getLotType() {
        return lotType;
    }

    public void setLotType(int lotType) {
        this.lotType = lotType;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean isHotLot() {
        return hotLot;
    }

    public void setHotLot(boolean hotLot) {
        this.hotLot = hotLot;
    }

    public boolean isApproved() {
        return approved;
    }

    public void setApproved(boolean approved) {
        this.approved = approved;
    }

    public boolean isGrant() {
        return grant;
    }

    public void setGrant(boolean grant) {
        this.grant = grant;
    }

    public boolean isProcess() {
        return process;
    }

    public void setProcess(boolean process) {
        this.process = process;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public String getInsertDate() {
        return insertDate;
    }

    public void setInsertDate(String insertDate) {
        this.insertDate = insertDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getStartingBid() {
        return startingBid;
    }

    public void setStartingBid(int startingBid) {
        this.startingBid = startingBid;
    }

    public int getIncrementBid() {
        return incrementBid;
    }

    public void setIncrementBid(int incrementBid) {
        this.incrementBid = incrementBid;
    }

    public int getCurrentBid() {
        return currentBid;
    }

    public void setCurrentBid(int currentBid) {
        this.currentBid = currentBid;
    }

    public int getPlacedBid() {
        return placedBid;
    }

    public void setPlacedBid(int placedBid) {
        this.placedBid = placedBid;
    }

    public double getEstimateBid() {
        return estimateBid;
    }

    public double getEstimateBidHigh() {
        return estimateBidHigh;
    }

    public String getBidType() {
        return bidType;
    }

    public void setBidType(String bidType) {
        this.bidType = bidType;
    }

    public int getTotalBids() {
        return totalBids;
    }

    public void setTotalBids(int totalBids) {
        this.totalBids = totalBids;
    }

    public int getCurrentBidId() {
        return currentBidId;
    }

    public void setCurrentBidId(int currentBidId) {
        this.currentBidId = currentBidId;
    }

    public String getCurrentBidOn() {
        return currentBidOn;
    }

    public void setCurrentBidOn(String currentBidOn) {
        this.currentBidOn = currentBidOn;
    }

    public int getCurrentBidderId() {
        return currentBidderId;
    }

    public void setCurrentBidderId(int currentBidderId) {
        this.currentBidderId = currentBidderId;
    }

    public String getCurentBidderName() {
        return curentBidderName;
    }

    public void setCurentBidderName(String curentBidderName) {
        this.curentBidderName = curentBidderName;
    }

    public String getCurentBidderEmail() {
        return curentBidderEmail;
    }

    public void setCurentBidderEmail(String curentBidderEmail) {
        this.curentBidderEmail = curentBidderEmail;
    }

    public String getCurentBidderLanguage() {
        return curentBidderLanguage;
    }

    public void setCurentBidderLanguage(String curentBidderLanguage) {
        this.curentBidderLanguage = curentBidderLanguage;
    }

    public int getLastBidderId() {
        return lastBidderId;
    }

    public void setLastBidderId(int lastBidderId) {
        this.lastBidderId = lastBidderId;
    }

    public double getTaxRatePercentage() {
        return taxRatePercentage;
    }

    public void setTaxRatePercentage(double taxRatePercentage) {
        this.taxRatePercentage = taxRatePercentage;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public boolean isTaxIncluded() {
        return taxIncluded;
    }

    public void setTaxIncluded(boolean taxIncluded) {
        this.taxIncluded = taxIncluded;
    }

    public int getTaxType() {
        return taxType;
    }

    public void setTaxType(int taxType) {
        this.taxType = taxType;
    }

    public boolean isQuantityMultiply() {
        return quantityMultiply;
    }

    public void setQuantityMultiply(boolean quantityMultiply) {
        this.quantityMultiply = quantityMultiply;
    }

    public boolean isExtend() {
        return extend;
    }

    public void setExtend(boolean extend) {
        this.extend = extend;
    }

    public int getExtendFrom() {
        return extendFrom;
    }

    public void setExtendFrom(int extendFrom) {
        this.extendFrom = extendFrom;
    }

    public int getExtendSeconds() {
        return extendSeconds;
    }

    public void setExtendSeconds(int extendSeconds) {
        this.extendSeconds = extendSeconds;
    }

    public ArrayList<Bid> getBids() {
        return this.bids;
    }

    public void setBids(ArrayList<Bid> bids) {
        this.bids = bids;
    }

    public ArrayList<Image> getImages() {
        return this.images;
    }

    public void setImages(ArrayList<Image> images) {
        this.images = images;
    }

    public double getOpMoney() {
        return this.opMoney;
    }

    public void setOpMoney(double opMoney) {
        this.opMoney = opMoney;
    }

    public double getOpMoneyTax() {
        return this.opMoneyTax;
    }

    public void setOpMoneyTax(double opMoneyTax) {
        this.opMoneyTax = opMoneyTax;
    }

    public boolean isOpMoneyIsPercentage() {
        return this.opMoneyIsPercentage;
    }

    public void setOpMoneyIsPercentage(boolean opMoneyIsPercentage) {
        this.opMoneyIsPercentage = opMoneyIsPercentage;
    }

    public String getCurrency() {
        return this.currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /**
     * Turns a stored image name into a full address by prefixing a fixed CDN catalogue path. A
     * null or empty name is returned as it is, so callers must handle null or "" rather than a
     * URL.
     */
    public String getDefaultImage() {
        if (this.defaultImage != null && !this.defaultImage.isEmpty()) {
            return "https://cdn.lot-images.example/catalog/image/" + this.defaultImage;
        } else {
            return this.defaultImage;
        }
    }

    /**
     * Stores the bare name, not the prefixed address. writeToParcel also writes the bare field, so
     * the prefix is never applied twice after a round trip.
     */
    public void setDefaultImage(String defaultImage) {
        this.defaultImage = defaultImage;
    }

    public String getValuta() {
        return this.valuta;
    }

    public void setValuta(String valuta) {
        this.valuta = valuta;
    }

    public ArrayList<LotProperty> getProperties() {
        return this.properties;
    }

    /**
     * Declaring Lot(Parcel) removes Java's implicit no-argument constructor, so this one has to be
     * written out for code that builds an empty Lot, such as a reflective JSON mapper. All fields
     * start as null, 0 or false.
     */
    public Lot() { }

    /**
     * Returns 0 because none of the written values are file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed order that Lot(Parcel) reads back one for one. This order does not
     * follow the declaration order: estimateBid and estimateBidHigh come after myBid, and
     * properties comes last. Adding, removing or moving a write here without the same change in
     * the constructor shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uId);
        dest.writeInt(this.id);
        dest.writeString(this.lotId);
        dest.writeInt(this.categoryId);
        // writeTypedList records a null list as a marker, and createTypedArrayList turns it back
        // into null, so null title, description, bids or images lists survive the round trip.
        dest.writeTypedList(this.title);
        dest.writeString(this.defaultTitle);
        dest.writeTypedList(this.description);
        dest.writeString(this.defaultDescription);
        dest.writeInt(this.auctionId);
        // The auctionTitles list itself is not written. Only its JSON string is, and the receiving
        // copy rebuilds the list lazily.
        dest.writeString(this.auctionTitlesJSON);
        dest.writeInt(this.lotType);
        dest.writeInt(this.order);
        // Booleans are written as a single byte, 1 or 0, and the constructor turns them back with
        // != 0.
        dest.writeByte(this.hotLot ? (byte) 1 : (byte) 0);
        dest.writeByte(this.approved ? (byte) 1 : (byte) 0);
        dest.writeByte(this.grant ? (byte) 1 : (byte) 0);
        dest.writeByte(this.process ? (byte) 1 : (byte) 0);
        dest.writeByte(this.finished ? (byte) 1 : (byte) 0);
        dest.writeString(this.insertDate);
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
        dest.writeInt(this.startingBid);
        dest.writeInt(this.incrementBid);
        dest.writeInt(this.currentBid);
        dest.writeInt(this.placedBid);
        dest.writeString(this.bidType);
        dest.writeInt(this.totalBids);
        dest.writeInt(this.currentBidId);
        dest.writeString(this.currentBidOn);
        dest.writeInt(this.currentBidderId);
        dest.writeString(this.curentBidderName);
        dest.writeString(this.curentBidderEmail);
        dest.writeString(this.curentBidderLanguage);
        dest.writeInt(this.lastBidderId);
        dest.writeDouble(this.taxRatePercentage);
        dest.writeByte(this.taxIncluded ? (byte) 1 : (byte) 0);
        dest.writeInt(this.taxType);
        dest.writeInt(this.quantity);
        dest.writeByte(this.quantityMultiply ? (byte) 1 : (byte) 0);
        dest.writeByte(this.extend ? (byte) 1 : (byte) 0);
        dest.writeInt(this.extendFrom);
        dest.writeInt(this.extendSeconds);
        // Bid and Image lists use the typed form, which writes each element through its own
        // Parcelable code without class names. This works only because the reader passes
        // Bid.CREATOR and Image.CREATOR.
        dest.writeTypedList(this.bids);
        dest.writeTypedList(this.images);
        dest.writeString(this.defaultImage);
        dest.writeString(this.currency);
        dest.writeString(this.valuta);
        dest.writeDouble(this.opMoney);
        dest.writeDouble(this.opMoneyTax);
        dest.writeByte(this.opMoneyIsPercentage ? (byte) 1 : (byte) 0);
        dest.writeByte(this.highestBidder ? (byte) 1 : (byte) 0);
        dest.writeInt(this.myBid);
        // The estimate values come this late in the sequence, so the constructor must read them
        // right after myBid, not next to the other bid fields.
        dest.writeDouble(this.estimateBid);
        dest.writeDouble(this.estimateBidHigh);
        // properties uses the generic writeList, which writes each element with its type tag. The
        // reader therefore needs a class loader and not a CREATOR.
        dest.writeList(this.properties);
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them, because a Parcel carries no
     * field names. A type mismatch, such as reading an int where a string was written, silently
     * corrupts this field and every one after it.
     */
    protected Lot(Parcel in) {
        this.uId = in.readString();
        this.id = in.readInt();
        this.lotId = in.readString();
        this.categoryId = in.readInt();
        // The element creator must match the type passed to writeTypedList for title. The same
        // pairing holds for description, bids and images.
        this.title = in.createTypedArrayList(LanguageValue.CREATOR);
        this.defaultTitle = in.readString();
        this.description = in.createTypedArrayList(LanguageValue.CREATOR);
        this.defaultDescription = in.readString();
        this.auctionId = in.readInt();
        // auctionTitles is left null here. The first call to getAuctionTitles fills it from this
        // string.
        this.auctionTitlesJSON = in.readString();
        this.lotType = in.readInt();
        this.order = in.readInt();
        // Any nonzero byte counts as true, matching the 1/0 encoding used when writing.
        this.hotLot = in.readByte() != 0;
        this.approved = in.readByte() != 0;
        this.grant = in.readByte() != 0;
        this.process = in.readByte() != 0;
        this.finished = in.readByte() != 0;
        this.insertDate = in.readString();
        this.startDate = in.readString();
        this.endDate = in.readString();
        this.startingBid = in.readInt();
        this.incrementBid = in.readInt();
        this.currentBid = in.readInt();
        this.placedBid = in.readInt();
        this.bidType = in.readString();
        this.totalBids = in.readInt();
        this.currentBidId = in.readInt();
        this.currentBidOn = in.readString();
        this.currentBidderId = in.readInt();
        this.curentBidderName = in.readString();
        this.curentBidderEmail = in.readString();
        this.curentBidderLanguage = in.readString();
        this.lastBidderId = in.readInt();
        this.taxRatePercentage = in.readDouble();
        this.taxIncluded = in.readByte() != 0;
        this.taxType = in.readInt();
        this.quantity = in.readInt();
        this.quantityMultiply = in.readByte() != 0;
        this.extend = in.readByte() != 0;
        this.extendFrom = in.readInt();
        this.extendSeconds = in.readInt();
        this.bids = in.createTypedArrayList(Bid.CREATOR);
        this.images = in.createTypedArrayList(Image.CREATOR);
        this.defaultImage = in.readString();
        this.currency = in.readString();
        this.valuta = in.readString();
        this.opMoney = in.readDouble();
        this.opMoneyTax = in.readDouble();
        this.opMoneyIsPercentage = in.readByte() != 0;
        // highestBidder and myBid are restored here, so client-side bid state is kept across
        // components.
        this.highestBidder = in.readByte() != 0;
        this.myBid = in.readInt();
        // The estimate values are read straight after myBid, matching the write order.
        this.estimateBid = in.readDouble();
        this.estimateBidHigh = in.readDouble();
        // The LotProperty class loader lets the parcel find the element classes named in the type
        // tags that writeList stored. readArrayList returns a raw ArrayList, which is assigned
        // here without a checked cast.
        this.properties = in.readArrayList(LotProperty.class.getClassLoader());
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild Lot objects and Lot
     * arrays from a parcel, including when a Lot is an element of another parcelled list.
     */
    public static final Creator<Lot> CREATOR = new Creator<Lot>() {
        @Override
        public Lot createFromParcel(Parcel source) {
            return new Lot(source);
        }

        @Override
        public Lot[] newArray(int size) {
            return new Lot[size];
        }
    };

}
