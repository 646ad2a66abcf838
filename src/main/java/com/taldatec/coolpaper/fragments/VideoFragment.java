/*
 * Lists video wallpapers in a three-column grid filled by paged network requests, with native ads
 * mixed in, and opens a preview for the tapped item. Items whose is_free value is above zero and
 * that are not yet unlocked show a reward dialog first. Earning the reward stores the item id as
 * unlocked and then opens the preview. curData holds the last tapped item and links the click
 * handler to the dialog callback.
 */
package com.taldatec.coolpaper.fragments;

import ad.mobo.base.bean.NativeResponseInfo;
import ad.mobo.base.request.AdPull;

import android.content.Context;
import android.view.View;

import com.taldatec.coolpaper.activities.VideoPreviewActivity;
import com.taldatec.coolpaper.adapters.BasePicUrlAdapter;
import com.taldatec.coolpaper.adapters.UrlAdapter;
import com.taldatec.coolpaper.adapters.VideoAdapter;
import com.taldatec.coolpaper.ads.AdInfoUtil;
import com.taldatec.coolpaper.dialog.RewardDialog;
import com.taldatec.coolpaper.interfaces.BaseUrlView;
import com.taldatec.coolpaper.manager.SharedPreferenceManager;
import com.taldatec.coolpaper.network.RetrofitManager;
import com.taldatec.coolpaper.network.bean.VideoItem;
import com.taldatec.coolpaper.network.bean.VideoRequest;
import com.taldatec.coolpaper.presenter.VideoPresenter;
import com.taldatec.coolpaper.tracker.FirebaseTracker;
import com.taldatec.coolpaper.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import security.mobo.security.SecurityMgr;

public class VideoFragment extends BaseUrlFragment<VideoItem,VideoPresenter> implements BaseUrlView<VideoItem> {


    private VideoItem.DataBeanX.DataBean curData;
    private VideoAdapter mAdapter;
    private AdPull mPull;
    private RewardDialog rewardDialog;

    public VideoFragment() {
    }

    @Override
    protected void initView() {
        super.initView();
        requestWallpaper();
        // One dialog serves every tap; onEarned reads curData when the reward arrives, so it
        // unlocks whichever item was tapped last.
        rewardDialog = new RewardDialog(getActivity(),new RewardDialog.OnRewardDialogListener() {

            @Override
            public void onEarned() {
                if (curData != null){
                    SharedPreferenceManager.getInstance().saveVideoUnlockId(curData.getId());
                    goPreview();
                }
            }
        });
    }

    /**
     * Asks for page curIndex with 15 items and a millisecond timestamp. The map is signed with
     * SecurityMgr before "sign" is added, so the signature covers every other parameter.
     */
    @Override
    protected void request(Context context) {
        HashMap<String, String> map = new HashMap<>();
        map.put("packageName", Utils.getPackageName(context));
        map.put("versionCode", Utils.getVersionCode(context) + "");
        map.put("page", "" + curIndex);
        map.put("pageSize", "15");
        map.put("tm", System.currentTimeMillis() + "");
        String sign = SecurityMgr.mdEncryption(context, map);
        map.put("sign", sign);

        RetrofitManager.INSTANCE.getRequest(VideoRequest.class)
                .getVideoWallpaper(map)
                .enqueue(mPresenter.getCommonCallback());
    }

    private void goPreview(){
        FirebaseTracker.get().track("wallpaper_video_page_thumb_click");
        VideoPreviewActivity.startForResult(this,-1,curData);
    }

    @Override
    protected BasePicUrlAdapter initAdapter() {
        mAdapter = new VideoAdapter(getContext(), getGridNum());
        mAdapter.setListener(new UrlAdapter.UrlClickListener<VideoItem.DataBeanX.DataBean>() {
            @Override
            public void onClick(View view, VideoItem.DataBeanX.DataBean item) {
                curData = item;
                // An is_free value above zero marks a locked item and is passed to the dialog; an
                // id already saved as unlocked skips the dialog.
                if (item.getIs_free() > 0 && !SharedPreferenceManager.getInstance().isVideoIdUnlocked(item.getId())){
                    rewardDialog.show(item.getIs_free());
                }else {
                    goPreview();
                }
            }
        });

        //广告
        mPull = new AdPull();
        // Native ads are requested with AdInfoUtil.getNativeInfos(3, 3) and handed to the adapter
        // when they arrive; on failure the grid shows without ads.
        mPull.info(AdInfoUtil.getNativeInfos(3, 3))
                .handler(new AdPull.NativeListener() {
                    @Override
                    public void onSucess(ArrayList<NativeResponseInfo> list) {
                        mAdapter.updateNativeAd(list);
                    }

                    @Override
                    public void onFailed() {
                    }
                }).load(getActivity());
        return mAdapter;
    }

    @Override
    protected void updateAdapter(VideoItem response) {
        // curIndex != 1 is false only for the first page, so the flag tells the first page apart
        // from later pages.
        mAdapter.update(response.getData().getData(),curIndex != 1);
    }

    @Override
    protected void initPresenter() {
        mPresenter = new VideoPresenter();
    }

    @Override
    protected int getGridNum() {
        // Also passed to the VideoAdapter constructor in initAdapter.
        return 3;
    }

}
