package com.taldatec.coolpaper.bean;

import java.util.List;

/**
 * Common shape of the list answers: {"ret": 0, "data": [...]}. Gson fills ret and data by name;
 * a ret other than 0 marks a server-side error. Subclasses that are Parcelable write ret first,
 * then data.
 */
public abstract class AbsUrlBean<T> {

    protected int ret;
    protected List<T> data;

    public int getRet() {
        return ret;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
