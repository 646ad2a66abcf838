/*
 * Offers two ways to unlock content: watching a rewarded ad or spending diamonds, each ending in
 * OnRewardDialogListener.onEarned. The constructor builds and starts loading a rewarded ad from
 * table entry 0 and an interstitial from entry 5, and each ad reloads after it closes. isClicked
 * records that the user asked for the video before it was ready, so the load-success callback can
 * show it then. isEarned is set by the reward callback and checked when the ad closes, and
 * show(int) resets both flags for each opening.
 */
package com.taldatec.coolpaper.dialog;

import ad.mobo.base.request.AdPull;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.ads.AdInfoUtil;
import com.taldatec.coolpaper.manager.DiamondManager;
import com.taldatec.coolpaper.utils.ToastUtils;

public class RewardDialog extends BaseDialog implements View.OnClickListener {

    private Activity context;
    private TextView diamondNumView;
    private AdPull interstitialAd;
    private ViewGroup videoTintGroup;
    private OnRewardDialogListener listener;
    private AdPull rewardAd;
    private TextView rewardStatusView;
    private volatile boolean isEarned = false;
    private volatile boolean isClicked = false;

    /**
     * Diamonds charged by the diamond path; replaced on every show(int).
     */
    private int consumeNum = 100;


    public RewardDialog(Activity context, OnRewardDialogListener listener) {
        super(context, R.style.dialog_soft_input);
        this.context = context;
        this.listener = listener;
        initView();
    }

    private void initView() {
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_reward, null));

        findViewById(R.id.close).setOnClickListener(this);
        videoTintGroup = (ViewGroup) findViewById(R.id.ll_video_unlock);
        videoTintGroup.setOnClickListener(this);
        findViewById(R.id.ll_diamond_unlock).setOnClickListener(this);
        rewardStatusView = (TextView) findViewById(R.id.tv_video_unlock);
        diamondNumView = (TextView) findViewById(R.id.tv_diamond_unlock);

        rewardAd = new AdPull()
                .asReward()
                .info(AdInfoUtil.getRewardInfos(0))
                .handler(new AdPull.RewardListener() {
                    @Override
                    public void onSucess() {
                        // Shows the ad automatically only while the dialog is open and the user
                        // has already tapped the video row, so a background reload alone never
                        // shows it.
                        if(isShowing() && isClicked){
                            // The dialog closes only if the ad actually started.
                            if(rewardAd.show(context)){
                                dismiss();
                            }
                        }
                    }

                    @Override
                    public void onFailed() {
                        rewardStatusView.setText(R.string.ad_retry);
                    }

                    @Override
                    public void onEarned() {
                        isEarned = true;
                    }

                    @Override
                    public void onClosed() {
                        // Closing the ad without the reward callback leaves isEarned false, so the
                        // listener is not notified.
                        if(isEarned){
                            listener.onEarned();
                        }
                        // Reloads right away so a later request in this dialog can find an ad
                        // ready.
                        rewardAd.load(context);
                    }

                    @Override
                    public void onClick() {
                    }
                });
        rewardAd.load(context);

        interstitialAd = new AdPull()
                .asInterstitial()
                .info(AdInfoUtil.getInterstitialInfos(5))
                .handler(new AdPull.InterstitialListener() {
                    @Override
                    public void onSucess() {

                    }

                    @Override
                    public void onFailed() {

                    }

                    @Override
                    public void onClick() {
                    }
                    @Override
                    public void onClosed() {
                        interstitialAd.load(context);
                    }
                });
        interstitialAd.load(context);
    }

    /**
     * Resets per-opening state and relabels both rows before showing. Any ad that has not loaded
     * successfully is asked to load again.
     */
    public void show(int consumeNum) {
        this.consumeNum = consumeNum;
        isEarned = false;
        isClicked = false;
        diamondNumView.setText(context.getString(R.string.preview_diamond_unlock,this.consumeNum));
        rewardStatusView.setText(R.string.preview_watch_ad);
        if(!rewardAd.isSucess()){
            rewardAd.load(context);
        }
        if(!interstitialAd.isSucess()){
            interstitialAd.load(context);
        }
        super.show();
    }

    /**
     * Emptied so the dialog opens only through show(int), which sets the price and resets the
     * flags.
     */
    @Deprecated
    @Override
    public void show() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                onBackPressed();
                break;
            case R.id.ll_video_unlock:
                if(rewardAd.show(context)){
                    dismiss();
                }else{
                    // The ad was not ready: mark the request so onSucess shows the ad once it
                    // loads, and show a loading label meanwhile.
                    isClicked = true;
                    rewardAd.load(context);
                    rewardStatusView.setText(R.string.ad_loading);
                }
                break;
            case R.id.ll_diamond_unlock:
                // Only a true result from consume closes the dialog and grants the unlock, with
                // the dismiss running before the listener. A false result keeps the dialog open
                // and shows the insufficient-diamonds toast.
                if(DiamondManager.getInstance().init(context).consume(consumeNum)){
                    dismiss();
                    listener.onEarned();
                }else{
                    ToastUtils.showToast(context,R.string.preview_4k_diamond_insufficient);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // Runs after the dialog is cancelled, both for the back key and for the close icon, which
        // routes here; the show result is ignored.
        interstitialAd.show(context);
    }

    public interface OnRewardDialogListener {
        void onEarned();
    }

}
