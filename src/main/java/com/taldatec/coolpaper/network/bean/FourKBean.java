/*
 * Parcelable wallpaper-list response carrying ret and the FourKItem list from AbsUrlBean; several
 * request interfaces return it.
 */
package com.taldatec.coolpaper.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.taldatec.coolpaper.bean.AbsUrlBean;

public class FourKBean extends AbsUrlBean<FourKItem> implements Parcelable {


    public FourKBean() {
    }

    /**
     * Field order must match writeToParcel: ret, then the list, rebuilt with the FourKItem class
     * loader.
     */
    protected FourKBean(Parcel in) {
        ret = in.readInt();
        data = in.readArrayList(FourKItem.class.getClassLoader());
    }

    /**
     * Android uses this creator to rebuild FourKBean objects and arrays from a Parcel.
     */
    public static final Creator<FourKBean> CREATOR = new Creator<FourKBean>() {
        @Override
        public FourKBean createFromParcel(Parcel in) {
            return new FourKBean(in);
        }

        @Override
        public FourKBean[] newArray(int size) {
            return new FourKBean[size];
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
