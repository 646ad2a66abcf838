/*
 * Parcelable banner-list response carrying ret and the BannerItem list inherited from AbsUrlBean,
 * so it can pass between Android components.
 */
package com.taldatec.coolpaper.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.taldatec.coolpaper.bean.AbsUrlBean;

public class BannerBean extends AbsUrlBean<BannerItem> implements Parcelable {


    public BannerBean() {
    }

    /**
     * Reads in the order writeToParcel writes: ret first, then the list. The BannerItem class
     * loader lets readArrayList rebuild the elements.
     */
    protected BannerBean(Parcel in) {
        ret = in.readInt();
        data = in.readArrayList(BannerItem.class.getClassLoader());
    }

    /**
     * Android calls this to recreate BannerBean objects and arrays from a Parcel.
     */
    public static final Creator<BannerBean> CREATOR = new Creator<BannerBean>() {
        @Override
        public BannerBean createFromParcel(Parcel in) {
            return new BannerBean(in);
        }

        @Override
        public BannerBean[] newArray(int size) {
            return new BannerBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ret);
        dest.writeList(data);
    }
}
