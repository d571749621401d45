/*
 * Models a category read from JSON, with localised names as a list of LanguageValue and nested
 * subcategories that form a tree, and makes it Parcelable so it can be passed between Android
 * components. defaultName has no JSON key and no parcel slot, so it stays empty until
 * setDefaultName() is called after name has been filled. The parcel order in writeToParcel must
 * match Category(Parcel).
 */
package com.dradera.dradera.Data.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class Category extends BaseModel implements Parcelable {

    @JsonProperty("UID")
    String uId;
    @JsonProperty("Id")
    int id;
    @JsonProperty("Sequence")
    int sequence;
    @JsonProperty("Name")
    List<LanguageValue> name;
    /**
     * This field is not written to the parcel, so a Category rebuilt from a Parcel needs
     * setDefaultName() called again.
     */
    String defaultName;
    @JsonProperty("SubCategories")
    List<Category> subCategories;
    @JsonProperty("ParentId")
    int parentId;
    @JsonProperty("Lots")
    int lots;
    @JsonProperty("Bids")
    int bids;
    @JsonProperty("OpenLots")
    int openLots;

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

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public List<LanguageValue> getName() {
        return name;
    }

    public void setName(List<LanguageValue> name) {
        this.name = name;
    }

    /**
     * Copies the value of the first list entry; when name is null or empty, any earlier
     * defaultName is left unchanged.
     */
    public void setDefaultName() {
        if (this.name != null && !this.name.isEmpty()) {
            this.defaultName = this.name.get(0).getValue();
        }
    }

    public String getDefaultName() {
        return defaultName;
    }

    public List<Category> getSubCategories() {
        return subCategories;
    }

    public void setSubCategories(List<Category> subCategories) {
        this.subCategories = subCategories;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getLots() {
        return lots;
    }

    public void setLots(int lots) {
        this.lots = lots;
    }

    public int getBids() {
        return bids;
    }

    public void setBids(int bids) {
        this.bids = bids;
    }

    public int getOpenLots() {
        return openLots;
    }

    public void setOpenLots(int openLots) {
        this.openLots = openLots;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uId);
        dest.writeInt(this.id);
        dest.writeInt(this.sequence);
        // writeList writes each element generically, so LanguageValue and Category elements must
        // be types Parcel can write. Subcategories are written recursively through this same
        // method.
        dest.writeList(this.name);
        dest.writeList(this.subCategories);
        dest.writeInt(this.parentId);
        dest.writeInt(this.lots);
        dest.writeInt(this.bids);
        dest.writeInt(this.openLots);
    }

    public Category() {
    }

    protected Category(Parcel in) {
        this.uId = in.readString();
        this.id = in.readInt();
        this.sequence = in.readInt();
        this.name = new ArrayList<LanguageValue>();
        // readList fills a fresh ArrayList, and a null list written by writeList comes back as an
        // empty list rather than null. The class loader lets Parcel resolve the element classes.
        in.readList(this.name, LanguageValue.class.getClassLoader());
        this.subCategories = new ArrayList<Category>();
        in.readList(this.subCategories, Category.class.getClassLoader());
        this.parentId = in.readInt();
        this.lots = in.readInt();
        this.bids = in.readInt();
        this.openLots = in.readInt();
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
