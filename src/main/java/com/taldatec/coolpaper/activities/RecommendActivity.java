/*
 * Shows the FourKBean list handed over by start and opens the 4K preview for a tapped item, first
 * showing a reward dialog when the item is locked. curData holds the tapped item, so the direct
 * path and the dialog's onEarned callback both preview the same one.
 */
package com.taldatec.coolpaper.activities;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.adapters.FourKAdapter;
import com.taldatec.coolpaper.adapters.UrlAdapter;
import com.taldatec.coolpaper.dialog.RewardDialog;
import com.taldatec.coolpaper.manager.SharedPreferenceManager;
import com.taldatec.coolpaper.network.bean.FourKBean;
import com.taldatec.coolpaper.network.bean.FourKItem;
import com.taldatec.coolpaper.tracker.FirebaseTracker;

/**
 * Recommend
 */

public class RecommendActivity extends
        BaseStaticPictureActivity<FourKItem, FourKAdapter.FourKHolder> {

    private static final String RECOMMEND_DATA = "recommend_data";
    private RewardDialog dialog;
    /**
     * Set on every tap before the dialog or the preview runs; goPreview and onEarned read it and
     * rely on a tap having happened first.
     */
    private FourKItem curData;

    @Override
    protected void initAdapter() {
        dialog = new RewardDialog(this, new RewardDialog.OnRewardDialogListener() {
            @Override
            public void onEarned() {
                // Saving the id before the preview makes later taps on this item skip the dialog.
                SharedPreferenceManager
                        .getInstance()
                        .save4kUnlockId(
                                curData.getId());
                goPreview();
            }
        });
        mAdapter = new FourKAdapter(this);
        final FourKBean bean =
                getIntent().getParcelableExtra(RECOMMEND_DATA);
        if (bean != null && !bean.getData().isEmpty()) {
            onDataChange(false);
            mAdapter.update(bean.getData(), false);
            mAdapter.setListener(new UrlAdapter.UrlClickListener<FourKItem>() {
                @Override
                public void onClick(final View view, final FourKItem item) {
                    curData = item;
                    // For example, is_free 0 goes straight to the preview, while is_free 2 on an
                    // id not yet unlocked shows the dialog with 2.
                    if (item.getIs_free() > 0 && !SharedPreferenceManager
                            .getInstance()
                            .is4KIdUnlocked(
                                    item.getId())) {
                        dialog.show(item.getIs_free());
                    } else {
                        goPreview();
                    }
                }
            });
            return;
        }
        onDataChange(true);
    }

    private void goPreview() {
        FirebaseTracker.get()
                .track("today_wallpaper_page_thumb_click");
        // is_free is passed as the diamond count and the thumbnail as the wallpaper URL; -1
        // requests no result.
        FourKPreViewActivity.startForResult(RecommendActivity.this, -1,
                curData.getIs_free(),
                curData.getId(),
                curData.getThumbnail());
    }

    public static void start(Context context, FourKBean model) {
        Intent intent = new Intent(context, RecommendActivity.class);
        // The bean travels as a Parcelable under RECOMMEND_DATA, the key that initAdapter reads
        // back.
        intent.putExtra(RECOMMEND_DATA, model);
        context.startActivity(intent);
    }

    @Override
    protected int getTitleId() {
        return R.string.today_recommend;
    }
}
