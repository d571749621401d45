/*
 * A language paired with a value, read from JSON under "Language" and "Value" and carried between
 * components as a Parcelable.
 */
package com.dradera.dradera.Data.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LanguageValue extends BaseModel implements Parcelable {

    @JsonProperty("Language")
    String language;
    @JsonProperty("Value")
    String value;

    public String getLanguage() {
        return language;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Language is written first and value second. The Parcel constructor reads them in that
        // same order, so changing one side without the other would swap the two fields.
        dest.writeString(this.language);
        dest.writeString(this.value);
    }

    public LanguageValue() {
    }

    protected LanguageValue(Parcel in) {
        this.language = in.readString();
        this.value = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild a LanguageValue, or an array of them, from a parcel.
     */
    public static final Creator<LanguageValue> CREATOR = new Creator<LanguageValue>() {
        @Override
        public LanguageValue createFromParcel(Parcel source) {
            return new LanguageValue(source);
        }

        @Override
        public LanguageValue[] newArray(int size) {
            return new LanguageValue[size];
        }
    };
}
