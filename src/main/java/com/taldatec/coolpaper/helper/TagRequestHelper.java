/*
 * Sends one signed request for the tag/type list and relays the result to a callback set
 * beforehand with setCallback. A call to request is dropped if the callback or context is missing,
 * or if another request is still in flight. The query holds the package name, version code, page
 * 1, page size 1000 and a millisecond timestamp, plus a sign. The in-flight flag is cleared on
 * success and on failure.
 */
package com.taldatec.coolpaper.helper;

import android.content.Context;

import com.taldatec.coolpaper.network.CommonCallback;
import com.taldatec.coolpaper.network.RetrofitManager;
import com.taldatec.coolpaper.network.bean.CoolRequest;
import com.taldatec.coolpaper.network.bean.TypeBean;
import com.taldatec.coolpaper.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import security.mobo.security.SecurityMgr;

public class TagRequestHelper {
    private volatile boolean isRequesting = false;
    private volatile boolean isSuccess = false;
    private CommonCallback<TypeBean> mCallback;
    private Context mContext;

    public TagRequestHelper(Context context) {
        mContext = context;
    }

    public void setCallback(CommonCallback<TypeBean> callback) {
        mCallback = callback;
    }

    public void request() {
        if (mCallback == null || mContext == null) {
            return;
        }
        // Only one request runs at a time; a second call before the first completes is ignored,
        // not queued.
        if (isRequesting) {
            return;
        }
        isRequesting = true;
        justRequest();
    }

    private void justRequest() {
        Map<String,String> map = new HashMap<>();
        map.put("packageName", Utils.getPackageName(mContext));
        map.put("versionCode", Utils.getVersionCode(mContext) + "");
        map.put("page", "1");
        map.put("pageSize", "1000");
        map.put("tm",  System.currentTimeMillis()+"");
        // The sign is computed from the map as filled so far, so any query entry it must cover has
        // to be put before this call.
        String md5Key = SecurityMgr.mdEncryption(mContext, map);
        map.put("sign",md5Key);
        RetrofitManager.INSTANCE.getRequest(CoolRequest.class)
                .get(map).enqueue(new CommonCallback<TypeBean>() {
            @Override
            public void onResponse(TypeBean response) {
                isRequesting = false;
                isSuccess = true;

                // A null or empty list is reported through onFailure with isNetError true, the
                // same flag a network failure may carry.
                if (response.getData() == null || response.getData().isEmpty()) {
                    mCallback.onFailure(new Throwable("data is null or empty!"), true);
                } else {
                    mCallback.onResponse(response);
                }
            }

            @Override
            public void onFailure(Throwable t, boolean isNetError) {
                isSuccess = false;
                isRequesting = false;
                mCallback.onFailure(t, isNetError);
            }
        });
    }
}
