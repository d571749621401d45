/*
 * Auction data read from JSON and passed between Android components as a Parcelable. Jackson fills
 * the fields through the @JsonProperty names, which start with a capital letter. writeToParcel
 * writes the fields in a fixed order and types, and the Parcel constructor must read them back in
 * exactly that order, or every later field is read from the wrong bytes. The nested Category list
 * travels as a typed list rebuilt with Category.CREATOR, so Category must itself be Parcelable.
 * Booleans cross the parcel as single bytes.
 */
package com.dradera.dradera.Data.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class Auction extends BaseModel implements Parcelable {
    /**
     * Each JSON key here differs in case from the field name, so the annotation is what links
     * them; removing it would leave the field unfilled.
     */
    @JsonProperty("UID")
    String uid;
    @JsonProperty("Id")
    int id;
    @JsonProperty("Name")
    String name;
    @JsonProperty("DateStart")
    String dateStart;
    @JsonProperty("DateEnd")
    String dateEnd;
    @JsonProperty("DefaultImage")
    String defaultImage;
    @JsonProperty("Valuta")
    String valuta;
    @JsonProperty("BidRangeId")
    int bidRangeId;
    @JsonProperty("TotalLots")
    int totalLots;
    @JsonProperty("ShowOnSite")
    boolean showOnSite;
    @JsonProperty("Status")
    String status;
    @JsonProperty("Type")
    String type;
    @JsonProperty("Closed")
    boolean closed;
    @JsonProperty("ImagesetId")
    int imagesetId;
    @JsonProperty("SkipFirstIncrement")
    boolean skipFirstIncrement;
    /**
     * Nested list of categories; it may be null when the JSON has no Categories key.
     */
    @JsonProperty("Categories")
    List<Category> categories;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDateStart() {
        return dateStart;
    }

    public void setDateStart(String dateStart) {
        this.dateStart = dateStart;
    }

    public String getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }

    public String getValuta() {
        return valuta;
    }

    public void setValuta(String valuta) {
        this.valuta = valuta;
    }

    public int getBidRangeId() {
        return bidRangeId;
    }

    public void setBidRangeId(int bidRangeId) {
        this.bidRangeId = bidRangeId;
    }

    public boolean isShowOnSite() {
        return showOnSite;
    }

    public void setShowOnSite(boolean showOnSite) {
        this.showOnSite = showOnSite;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTotalLots() {
        return totalLots;
    }

    public void setTotalLots(int totalLots) {
        this.totalLots = totalLots;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public int getImagesetId() {
        return imagesetId;
    }

    public void setImagesetId(int imagesetId) {
        this.imagesetId = imagesetId;
    }

    public boolean isSkipFirstIncrement() {
        return skipFirstIncrement;
    }

    public void setSkipFirstIncrement(boolean skipFirstIncrement) {
        this.skipFirstIncrement = skipFirstIncrement;
    }

    public String getDefaultImage() {
        return defaultImage;
    }

    public void setDefaultImage(String defaultImage) {
        this.defaultImage = defaultImage;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    /**
     * No-argument constructor that Jackson uses to create the object before it sets the annotated
     * fields.
     */
    public Auction() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.dateStart);
        dest.writeString(this.dateEnd);
        dest.writeString(this.defaultImage);
        dest.writeString(this.valuta);
        dest.writeInt(this.bidRangeId);
        dest.writeInt(this.totalLots);
        // true is written as 1 and false as 0.
        dest.writeByte(this.showOnSite ? (byte) 1 : (byte) 0);
        dest.writeString(this.status);
        dest.writeString(this.type);
        dest.writeByte(this.closed ? (byte) 1 : (byte) 0);
        dest.writeInt(this.imagesetId);
        dest.writeByte(this.skipFirstIncrement ? (byte) 1 : (byte) 0);
        // Writes the list size and then each Category; a null list is written as -1 and read back
        // as null.
        dest.writeTypedList(this.categories);
    }

    /**
     * Reads fields in the same sequence and types that writeToParcel wrote them.
     */
    protected Auction(Parcel in) {
        this.uid = in.readString();
        this.id = in.readInt();
        this.name = in.readString();
        this.dateStart = in.readString();
        this.dateEnd = in.readString();
        this.defaultImage = in.readString();
        this.valuta = in.readString();
        this.bidRangeId = in.readInt();
        this.totalLots = in.readInt();
        // Any nonzero byte reads as true.
        this.showOnSite = in.readByte() != 0;
        this.status = in.readString();
        this.type = in.readString();
        this.closed = in.readByte() != 0;
        this.imagesetId = in.readInt();
        this.skipFirstIncrement = in.readByte() != 0;
        // Rebuilds each Category with its CREATOR; null is returned if a null list was written.
        this.categories = in.createTypedArrayList(Category.CREATOR);
    }

    /**
     * Android looks up this static CREATOR field to rebuild Auction objects from a Parcel.
     */
    public static final Parcelable.Creator<Auction> CREATOR = new Parcelable.Creator<Auction>() {
        @Override
        public Auction createFromParcel(Parcel source) {
            return new Auction(source);
        }

        @Override
        public Auction[] newArray(int size) {
            // The array holds only nulls; the framework fills it.
            return new Auction[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }
}
