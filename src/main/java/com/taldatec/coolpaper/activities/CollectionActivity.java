/*
 * Lists the wallpapers saved as liked in shared preferences and opens a tapped one in the 4K
 * preview, with paid items gated behind a reward dialog. initAdapter reads the saved list and
 * attaches the click listener only when that list is non-empty. A click stores the item in
 * curData, which the dialog's onEarned callback later reads to record the unlock and open the same
 * preview. The dialog is built in onCreate, so the click path relies on onCreate having run before
 * any tap.
 */
package com.taldatec.coolpaper.activities;

import android.os.Bundle;
import android.view.View;

import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.adapters.StaticPicAdapter;
import com.taldatec.coolpaper.adapters.UrlAdapter;
import com.taldatec.coolpaper.dialog.RewardDialog;
import com.taldatec.coolpaper.manager.SharedPreferenceManager;
import com.taldatec.coolpaper.network.bean.Wallpaper4kItem;
import com.taldatec.coolpaper.tracker.FirebaseTracker;

import java.util.List;

public class CollectionActivity extends BaseStaticPictureActivity<Wallpaper4kItem, StaticPicAdapter.StaticHolder> {

    /**
     * Item tapped last, set before the dialog opens so onEarned unlocks and previews that same id
     * rather than an earlier one.
     */
    private Wallpaper4kItem curData;
    private RewardDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseTracker.get().track("set_page_mypicks_click");
        dialog = new RewardDialog(this, new RewardDialog.OnRewardDialogListener() {
            @Override
            public void onEarned() {
                // The id is saved as unlocked before the preview opens, so later taps on this item
                // skip the dialog.
                SharedPreferenceManager.getInstance().save4kUnlockId(curData.getId());
                FourKPreViewActivity.startForResult(CollectionActivity.this, -1, curData.getDiamond(), curData.getId(), curData.getPreview());
            }
        });
    }

    @Override
    protected void initAdapter() {
        mAdapter = new StaticPicAdapter(this);
        List<Wallpaper4kItem> bean = SharedPreferenceManager.getInstance().getLikeBean();
        // A null list and an empty list are treated alike, and neither gets a click listener.
        if (bean == null || bean.isEmpty()) {
            onDataChange(true);
        } else {
            onDataChange(false);
            mAdapter.update(bean, false);
            mAdapter.setListener(new UrlAdapter.UrlClickListener<Wallpaper4kItem>() {
                @Override
                public void onClick(View view, Wallpaper4kItem item) {
                    curData = item;
                    // A dialog is needed only when the item costs diamonds and its id is not yet
                    // unlocked; for example, diamond 0 or an already unlocked id goes straight to
                    // the preview.
                    if (item.getDiamond() > 0 && !SharedPreferenceManager.getInstance().is4KIdUnlocked(item.getId())) {
                        dialog.show(item.getDiamond());
                    } else {
                        FourKPreViewActivity.startForResult(CollectionActivity.this, -1, curData.getDiamond(), curData.getId(), curData.getPreview());
                    }
                }
            });
        }
    }

    @Override
    protected int getTitleId() {
        return R.string.my_collection;
    }
}
