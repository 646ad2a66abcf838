/*
 * Diamond wallet screen that shows the balance, a daily sign-in strip and a list of purchase
 * packs, and grants diamonds from rewarded ads and consumed purchases. One AdPull reward ad is
 * shared by the screen's watch-ad button and the sign dialog's button. isWatchDouble records which
 * of the two was tapped, so the RewardStatus listener and onEarned send UI updates and tracking to
 * the right place. BillingUtils reports product details, failure and consumed purchases back
 * through the BillingListener methods. initView creates the sign dialog before initRewardAd, which
 * depends on that dialog being either set or null.
 */
package com.taldatec.coolpaper.activities;

import ad.mobo.base.request.AdPull;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.adapters.DiamondBillingAdapter;
import com.taldatec.coolpaper.adapters.DiamondSignAdapter;
import com.taldatec.coolpaper.ads.AdInfoUtil;
import com.taldatec.coolpaper.ads.RewardStatus;
import com.taldatec.coolpaper.dialog.EarnDialog;
import com.taldatec.coolpaper.dialog.SignDialog;
import com.taldatec.coolpaper.manager.DiamondManager;
import com.taldatec.coolpaper.tracker.FeedTracker;
import com.taldatec.coolpaper.tracker.FirebaseTracker;
import com.taldatec.coolpaper.utils.BillingUtils;

import java.util.List;

public class DiamondActivity extends BaseActivity implements BillingUtils.BillingListener {

    private ImageView mBackView;
    private RecyclerView mSignRecycleView;
    private TextView mDiamondNumTextView;
    private TextView mSignStatusTextView;
    private RecyclerView mBillingRecycleView;
    private AdPull mPull;
    /**
     * Declared volatile so a status written on one thread is visible to reads on another.
     */
    private volatile RewardStatus mStatus;
    private DiamondSignAdapter mSignAdapter;
    private DiamondBillingAdapter mBillingAdapter;
    private TextView mWatchAdTextView;
    private SignDialog mSignDialog;
    private ViewGroup mPurchaseContainer;
    private TextView mAdDiamondNumTextView;
    private EarnDialog mEarnDialog;
    /**
     * True when the last ad tap came from the sign dialog rather than the watch-ad button; the ad
     * and status callbacks read it later to pick their branch.
     */
    private boolean isWatchDouble = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diamond);
        initView();
        FirebaseTracker.get().track("my_diamond_page_show");
    }

    private void initView() {
        mBackView = findViewById(R.id.back);
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mDiamondNumTextView = findViewById(R.id.cur_diamond_num);
        // The empty-string prefix makes the count text instead of a string resource id.
        mDiamondNumTextView.setText("" + DiamondManager.getInstance().getTotalNum());
        mSignStatusTextView = findViewById(R.id.sign_status);
        mWatchAdTextView = findViewById(R.id.watch_diamond_ad);
        mSignRecycleView = findViewById(R.id.sign_recycle_view);
        mSignAdapter = new DiamondSignAdapter(this);
        mSignRecycleView.setAdapter(mSignAdapter);
        mSignRecycleView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        mBillingRecycleView = findViewById(R.id.billing_recycle_view);
        mBillingRecycleView.setLayoutManager(new LinearLayoutManager(this));
        mBillingAdapter = new DiamondBillingAdapter(this);
        mBillingRecycleView.setAdapter(mBillingAdapter);

        // This activity serves as both context and listener, so the results arrive in onSuccess,
        // failed and the consume callbacks below.
        BillingUtils.requestInApp(this, this);

        // The sign dialog exists only while the manager reports today as not signed; otherwise
        // mSignDialog stays null and the later code checks for that.
        if (!DiamondManager.getInstance().isSigned()) {
            mSignDialog = new SignDialog(this);
        }
        mPull = new AdPull().asReward().info(AdInfoUtil.getRewardInfos(1));
        initRewardAd();
        mAdDiamondNumTextView = findViewById(R.id.diamond_watch_ad_num);
        // The ad reward equals the signed day count, which is the same number onEarned adds; for
        // example, day 3 shows X3 and grants 3 diamonds.
        mAdDiamondNumTextView.setText("X" + DiamondManager.getInstance().getSignedDayNum());
    }

    private void initRewardAd() {
        // mStatus must exist before the ad handlers are registered, because they all call it.
        initAdStatus();
        initSignDialog();
        mPull.handler(new AdPull.RewardListener() {
            @Override
            public void onFailed() {
                mStatus.setRewardStatus(RewardStatus.Status.FAILED);
            }

            @Override
            public void onSucess() {
                mStatus.setRewardStatus(RewardStatus.Status.SUCCESS);
            }

            @Override
            public void onClosed() {
                // Closing resets the status and starts loading the next ad, so a later tap has one
                // ready.
                mStatus.setRewardStatus(RewardStatus.Status.UN_INIT);
                mPull.load(DiamondActivity.this);
            }

            @Override
            public void onEarned() {
                int signedDayNum = DiamondManager.getInstance().getSignedDayNum();
                // Adds the current signed day count, so the reward grows with the sign-in streak.
                DiamondManager.getInstance().add(signedDayNum);
                mDiamondNumTextView.setText("" + DiamondManager.getInstance().getTotalNum());
                mSignAdapter.update();
                showDiamondToast(signedDayNum);
                // On the double path the sign dialog is closed, and its dismiss listener then
                // refreshes the balance and the sign strip.
                if (isWatchDouble) {
                    mSignDialog.dismiss();
                    FeedTracker.get().track(DiamondActivity.this, "Reward_ads_get_double");
                }
                FirebaseTracker.get().track(isWatchDouble ? "sign_page_double_complete" : "watch_reward_ads_complete");
            }

            @Override
            public void onClick() {

            }
        });
        mPull.load(this);
    }

    private void showDiamondToast(int diamondNum) {
        if (mEarnDialog == null) {
            mEarnDialog = new EarnDialog(this);
        }
        mEarnDialog.show(diamondNum);
    }

    private void initSignDialog() {
        if (mSignDialog != null) {
            // The sign is recorded as soon as the dialog is created, before the user sees it.
            DiamondManager.getInstance().addSign();
            mSignDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    int totalNum = DiamondManager.getInstance().getTotalNum();
                    mDiamondNumTextView.setText("" + totalNum);
                    mSignAdapter.update();
                    mStatus.setRewardStatus(RewardStatus.Status.UN_INIT);
                }
            });
            // The dialog opens 300 ms later through a Handler on the thread running onCreate.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSignDialog.show();
                }
            }, 300);
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Resets the reward status every time the screen leaves the foreground.
        mStatus.setRewardStatus(RewardStatus.Status.UN_INIT);
    }

    private void initAdStatus() {
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any view other than the watch-ad button counts as the double path, which in
                // practice means the sign dialog's button.
                isWatchDouble = v.getId() != mWatchAdTextView.getId();
                FirebaseTracker.get().track(isWatchDouble ? "sign_page_double_click" : "watch_reward_ads_click");
                mStatus.setRewardStatus(RewardStatus.Status.READY);
                // If no ad can be shown yet, the status moves to loading and a load starts, unless
                // one is already running, so taps do not queue duplicate loads.
                if (!mPull.show(DiamondActivity.this)) {
                    mStatus.setRewardStatus(RewardStatus.Status.LOADING);
                    if (!mPull.isLoading()) {
                        mPull.load(DiamondActivity.this);
                    }
                }
            }
        };
        mWatchAdTextView.setOnClickListener(onClickListener);
        if (mSignDialog != null) {
            mSignDialog.setAdClickListener(onClickListener);
        }

        mStatus = new RewardStatus(new RewardStatus.OnAdStatusListener() {

            @Override
            public void onFailed() {
                FirebaseTracker.get().track(isWatchDouble ? "sign_page_double_loadfail" : "watch_reward_ads_loadfail");
                if (isWatchDouble) {
                    // Only the sign dialog's button sets isWatchDouble, so the dialog exists on
                    // this branch.
                    mSignDialog.getOnStatusListener().onFailed();
                    return;
                }
                mWatchAdTextView.setText(R.string.ad_retry);
                mWatchAdTextView.setEnabled(true);
            }

            @Override
            public void onLoading() {
                if (isWatchDouble) {
                    mSignDialog.getOnStatusListener().onLoading();
                    return;
                }
                mWatchAdTextView.setText(R.string.ad_loading);
                mWatchAdTextView.setEnabled(false);
            }

            @Override
            public void onSuccess() {
                if (mPull != null) {
                    mPull.show(DiamondActivity.this);
                }
                // After showing the ad, both the dialog and the button fall through to onDefault
                // to restore their idle state.
                if (isWatchDouble) {
                    mSignDialog.getOnStatusListener().onSuccess();
                }
                onDefault();
            }

            @Override
            public void onDefault() {
                // The dialog is reset only when it exists, while the watch-ad button is always
                // restored to its normal text and enabled.
                if (mSignDialog != null) {
                    mSignDialog.getOnStatusListener().onDefault();
                }
                mWatchAdTextView.setText(R.string.diamond_watch_ad);
                mWatchAdTextView.setEnabled(true);
            }
        });
    }

    @Override
    public void onSuccess(List<SkuDetails> skuDetailsList) {
        mBillingAdapter.update(skuDetailsList);
    }

    @Override
    public void failed() {
        // When product details cannot be loaded, the adapter is filled by updateFake instead.
        mBillingAdapter.updateFake();
    }

    @Override
    public void onConsumedSuccess(Purchase purchase) {
        // The pack's position picks both the diamonds granted and the tracking event: 2 maps to
        // the three event, 1 to the two event, and any other index to the one event.
        int index = mBillingAdapter.getConsumeIndex(purchase);
        int diamond = mBillingAdapter.getConsumeNum(index);
        DiamondManager.getInstance().add(diamond);
        mDiamondNumTextView.setText("" + DiamondManager.getInstance().getTotalNum());
        showDiamondToast(diamond);
        if (index == 2) {
            FirebaseTracker.get().track("purches_three_complete");
        } else if (index == 1) {
            FirebaseTracker.get().track("purches_two_complete");
        } else {
            FirebaseTracker.get().track("purches_one_complete");
        }
    }

    @Override
    public void onConsumedFailed() {

    }

    @Override
    public void onPurchaseFailed() {

    }
}
