/*
 * Parcelable category-list response carrying ret and the TypeItem list from AbsUrlBean;
 * CoolRequest returns it.
 */
package com.taldatec.coolpaper.network.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.taldatec.coolpaper.bean.AbsUrlBean;

public class TypeBean extends AbsUrlBean<TypeItem> implements Parcelable {

    public TypeBean() {
    }

    /**
     * Reads ret, then the list, matching writeToParcel's order; the class loader given lets
     * readArrayList rebuild the elements.
     */
    protected TypeBean(Parcel in) {
        ret = in.readInt();
        data = in.readArrayList(TypeBean.class.getClassLoader());
    }

    /**
     * Android uses this creator to rebuild TypeBean objects and arrays from a Parcel.
     */
    public static final Creator<TypeBean> CREATOR = new Creator<TypeBean>() {
        @Override
        public TypeBean createFromParcel(Parcel in) {
            return new TypeBean(in);
        }

        @Override
        public TypeBean[] newArray(int size) {
            return new TypeBean[size];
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
