package com.taldatec.coolpaper.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One 4K wallpaper of a list answer. Gson fills the fields by name, so is_free keeps its
 * underscore. is_free is the diamond price: 0 is free, above 0 the item is locked until unlocked.
 * preview is the grid picture, thumbnail the picture the preview screen downloads.
 */
public class FourKItem implements Parcelable {
    private int id;
    private int is_free;
    private String preview;
    private String thumbnail;
    private List<Tag> tags;

    /**
     * Reads in the order writeToParcel writes.
     */
    protected FourKItem(Parcel in) {
        id = in.readInt();
        is_free = in.readInt();
        preview = in.readString();
        thumbnail = in.readString();
        tags = in.createTypedArrayList(Tag.CREATOR);
    }

    public static final Creator<FourKItem> CREATOR = new Creator<FourKItem>() {
        @Override
        public FourKItem createFromParcel(Parcel in) {
            return new FourKItem(in);
        }

        @Override
        public FourKItem[] newArray(int size) {
            return new FourKItem[size];
        }
    };

    public int getId() {
        return id;
    }

    public int getIs_free() {
        return is_free;
    }

    public String getPreview() {
        return preview;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public List<Tag> getTags() {
        return tags;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(is_free);
        dest.writeString(preview);
        dest.writeString(thumbnail);
        dest.writeTypedList(tags);
    }
}
