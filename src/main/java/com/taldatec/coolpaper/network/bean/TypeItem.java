/*
 * Holds one category, either parsed by Gson from category_list.json or built by hand, and passes
 * it between screens as a Parcel. The Parcel constructor and writeToParcel share one field order:
 * cate_id, cate_name, cate_img.
 */
package com.taldatec.coolpaper.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One category of category_list.json, {"cate_id": 1, "cate_name": "...", "cate_img": "..."}.
 * The hour and advanced entries are built locally with the no-arg constructor and the setters.
 */
public class TypeItem implements Parcelable {
    private int cate_id;
    private String cate_name;
    private String cate_img;

    /**
     * Used for local entries; there is no setter for cate_id, so such entries keep id 0.
     */
    public TypeItem() {
    }

    /**
     * Reads in the order writeToParcel writes.
     */
    protected TypeItem(Parcel in) {
        cate_id = in.readInt();
        cate_name = in.readString();
        cate_img = in.readString();
    }

    public static final Creator<TypeItem> CREATOR = new Creator<TypeItem>() {
        @Override
        public TypeItem createFromParcel(Parcel in) {
            return new TypeItem(in);
        }

        @Override
        public TypeItem[] newArray(int size) {
            return new TypeItem[size];
        }
    };

    public int getCate_id() {
        return cate_id;
    }

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public String getCate_img() {
        return cate_img;
    }

    public void setCate_img(String cate_img) {
        this.cate_img = cate_img;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must match the Parcel constructor's order, so a new field has to be added at the same place
     * on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cate_id);
        dest.writeString(cate_name);
        dest.writeString(cate_img);
    }
}
