/*
 * Unlike the list beans, data here is a single SearchResultItemBean object; Gson fills ret and
 * data by field name.
 */
package com.taldatec.coolpaper.network.bean;

/**
 * 搜索接口返回结果
 **/
public class SearchResultBean {

    protected int ret;
    protected SearchResultItemBean data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public SearchResultItemBean getData() {
        return data;
    }

    public void setData(SearchResultItemBean data) {
        this.data = data;
    }
}
