package com.taldatec.coolpaper.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Answer of the video list, wallpaper_video/wallpaperList.json, which wraps the code and the list
 * one level down: {"data": {"code": 0, "data": [{"id", "is_free", "thumbnail", "preview"}]}}.
 */
public class VideoItem {
    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        /**
         * 0 means success; anything else is a server-side error.
         */
        private int code;
        private List<DataBean> data;

        public int getCode() {
            return code;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * One video wallpaper: thumbnail is its grid picture, preview the video file. Parcelable
         * because the preview screen gets it as an extra.
         */
        public static class DataBean implements Parcelable {
            private int id;
            private int is_free;
            private String thumbnail;
            private String preview;

            /**
             * Reads in the order writeToParcel writes.
             */
            protected DataBean(Parcel in) {
                id = in.readInt();
                is_free = in.readInt();
                thumbnail = in.readString();
                preview = in.readString();
            }

            public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
                @Override
                public DataBean createFromParcel(Parcel in) {
                    return new DataBean(in);
                }

                @Override
                public DataBean[] newArray(int size) {
                    return new DataBean[size];
                }
            };

            public int getId() {
                return id;
            }

            public int getIs_free() {
                return is_free;
            }

            public String getThumbnail() {
                return thumbnail;
            }

            public String getPreview() {
                return preview;
            }

            @Override
            public int describeContents() {
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(id);
                dest.writeInt(is_free);
                dest.writeString(thumbnail);
                dest.writeString(preview);
            }
        }
    }
}
