/*
 * Carries one wallpaper label between Gson and a Parcel, with the Parcel constructor and
 * writeToParcel keeping one field order, id then name. FourKItem's writeTypedList and
 * createTypedArrayList depend on CREATOR to rebuild each label.
 */
package com.taldatec.coolpaper.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One label of a wallpaper, {"id": 3, "name": "nature"}. Parcelable because it travels inside a
 * FourKItem.
 */
public class Tag implements Parcelable {
    private int id;
    private String name;

    /**
     * Reads id before name, as writeToParcel writes them; changing the order on one side only
     * would shift the fields.
     */
    protected Tag(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    public static final Creator<Tag> CREATOR = new Creator<Tag>() {
        @Override
        public Tag createFromParcel(Parcel in) {
            return new Tag(in);
        }

        @Override
        public Tag[] newArray(int size) {
            return new Tag[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }
}
