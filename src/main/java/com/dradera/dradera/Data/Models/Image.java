/*
 * An image reference that holds only its UID, read from JSON under "UID" and carried between
 * Android components as a Parcelable.
 */
package com.dradera.dradera.Data.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Image extends BaseModel implements Parcelable {

    @JsonProperty("UID")
    String uID;

    public String getuID() {
        return uID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel holds just this one string, and the Parcel constructor reads it back.
        dest.writeString(this.uID);
    }

    public Image() {
    }

    protected Image(Parcel in) {
        this.uID = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild an Image, or an array of them, from a parcel.
     */
    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel source) {
            return new Image(source);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
