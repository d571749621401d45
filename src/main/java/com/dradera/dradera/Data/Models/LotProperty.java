/*
 * A lot property with a title, a name and a value, all strings, read from JSON and carried between
 * components as a Parcelable.
 */
package com.dradera.dradera.Data.Models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class LotProperty extends BaseModel implements Parcelable {

    @JsonProperty("Title")
    String title;
    @JsonProperty("Name")
    String name;
    @JsonProperty("Value")
    String value;

    public String getTitle() {
        return title;
    }

    public String getName() {
        return name;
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
        // Written as title, name, value. Because all three are strings, a Parcel constructor that
        // reads them in another order fails silently and simply swaps the fields.
        dest.writeString(this.title);
        dest.writeString(this.name);
        dest.writeString(this.value);
    }

    public LotProperty() {
    }

    /**
     * Mirrors writeToParcel exactly; both methods must change together.
     */
    protected LotProperty(Parcel in) {
        this.title = in.readString();
        this.name = in.readString();
        this.value = in.readString();
    }

    public static final Creator<LotProperty> CREATOR = new Creator<LotProperty>() {
        @Override
        public LotProperty createFromParcel(Parcel source) {
            return new LotProperty(source);
        }

        @Override
        public LotProperty[] newArray(int size) {
            return new LotProperty[size];
        }
    };
}
