/*
 * Models the 3D list answer as nested beans: DataBeanX holds the status code and the list, each
 * DataBean is one wallpaper with its price flag and thumbnail, and PicturesBean holds its layer
 * urls. DataBean and PicturesBean are Parcelable, and DataBean writes its PicturesBean inside its
 * own parcel, so the preview screen gets all three layer urls with one extra.
 */
package com.taldatec.coolpaper.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Beans of the 3D list, wallpaper_4d/wallpaperList.json. The answer itself is a DataBeanX:
 * {"code": 0, "data": [{"id", "is_free", "thumbnail", "pictures": {"layer1", "layer2",
 * "layer3"}}]}.
 */
public class ThreeDItem {

    public static class DataBeanX {
        /**
         * 0 means success; anything else is a server-side error.
         */
        private int code;
        /**
         * Gson builds this list from the JSON array; if the key is missing, the field stays null.
         */
        private List<DataBean> data;

        public int getCode() {
            return code;
        }

        public List<DataBean> getData() {
            return data;
        }

        /**
         * One 3D wallpaper. Parcelable because the preview screen gets it as an extra.
         */
        public static class DataBean implements Parcelable {
            private int id;
            /**
             * Named as its JSON key because Gson matches fields by name.
             */
            private int is_free;
            private String thumbnail;
            private PicturesBean pictures;

            /**
             * Reads in the order writeToParcel writes.
             */
            protected DataBean(Parcel in) {
                id = in.readInt();
                is_free = in.readInt();
                thumbnail = in.readString();
                // readParcelable needs a class loader that can find PicturesBean, so
                // PicturesBean's own loader is passed. A null pictures written by writeParcelable
                // reads back as null.
                pictures = in.readParcelable(PicturesBean.class.getClassLoader());
            }

            /**
             * Android looks up this field by name to rebuild a DataBean from a parcel; newArray
             * serves typed arrays of it.
             */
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

            public PicturesBean getPictures() {
                return pictures;
            }

            @Override
            public int describeContents() {
                // No file descriptors are written, so no content flags are reported.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeInt(id);
                dest.writeInt(is_free);
                dest.writeString(thumbnail);
                // Writes the class name and then PicturesBean's fields right after thumbnail,
                // which is where the constructor's readParcelable expects them.
                dest.writeParcelable(pictures, flags);
            }

            /**
             * The urls of the three layers, back to front.
             */
            public static class PicturesBean implements Parcelable {
                private String layer1;
                private String layer2;
                private String layer3;

                /**
                 * Reads the three urls in the order that writeToParcel writes them.
                 */
                protected PicturesBean(Parcel in) {
                    layer1 = in.readString();
                    layer2 = in.readString();
                    layer3 = in.readString();
                }

                public static final Creator<PicturesBean> CREATOR = new Creator<PicturesBean>() {
                    @Override
                    public PicturesBean createFromParcel(Parcel in) {
                        return new PicturesBean(in);
                    }

                    @Override
                    public PicturesBean[] newArray(int size) {
                        return new PicturesBean[size];
                    }
                };

                public String getLayer1() {
                    return layer1;
                }

                public String getLayer2() {
                    return layer2;
                }

                public String getLayer3() {
                    return layer3;
                }

                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    dest.writeString(layer1);
                    dest.writeString(layer2);
                    dest.writeString(layer3);
                }
            }
        }
    }
}
