package com.taldatec.coolpaper.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One album of best_thematics.json, {"id": 2, "name": "...", "banner": "..."}. The fields are
 * public because the banner loader reads name and banner directly; id is the thematics_id of the
 * album's wallpaper list. Parcelable because the album screens get it as an extra.
 */
public class BannerItem implements Parcelable {
    public int id;
    public String name;
    public String banner;

    /**
     * Reads in the order writeToParcel writes.
     */
    protected BannerItem(Parcel in) {
        id = in.readInt();
        name = in.readString();
        banner = in.readString();
    }

    public static final Creator<BannerItem> CREATOR = new Creator<BannerItem>() {
        @Override
        public BannerItem createFromParcel(Parcel in) {
            return new BannerItem(in);
        }

        @Override
        public BannerItem[] newArray(int size) {
            return new BannerItem[size];
        }
    };

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBanner() {
        return banner;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(banner);
    }
}
