/*
 * Shows the daily sign-in dialog. The current sign day and its diamond reward are read from
 * DiamondManager when the dialog is built, and a pulsing watch-ad area offers a further reward.
 * The dialog loads no ads itself: it exposes an OnAdStatusListener for a RewardStatus to drive,
 * plus a setter for the watch area's click handler. The watch area's enabled flag doubles as the
 * loading state that isAdLoading reports.
 */
package com.taldatec.coolpaper.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.ads.RewardStatus;
import com.taldatec.coolpaper.manager.DiamondManager;

public class SignDialog extends BaseFullDialog {

    private TextView mSignDayTextView;
    private TextView mSignDiamondNumTextView;
    private TextView mWatchAdDoubleTextView;
    private ImageView mCloseView;

    private RewardStatus.OnAdStatusListener mStatusListener;
    private TextView mLoadStatusView;
    private ImageView mWatchAdView;
    private TextView mTintView;

    public SignDialog(Context context) {
        super(context, R.style.BaseFullDialog_style);
        initView();
    }

    public SignDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_sign, null);
        setContentView(contentView);
        mSignDayTextView = (TextView) contentView.findViewById(R.id.sign_day);
        // The stored day is zero-based: it is shown as day + 1 and used directly as the index into
        // signNum, so it must lie within that array.
        int day = DiamondManager.getInstance().getSignDay(0);
        mSignDayTextView.setText(
                getContext().getString(R.string.sign_dialog_day, day + 1)
        );

        mSignDiamondNumTextView = (TextView) contentView.findViewById(R.id.sign_text_diamond);
        mSignDiamondNumTextView.setText(
                getContext().getString(R.string.sign_diamond_get, DiamondManager.signNum[day])
        );

        mWatchAdDoubleTextView = (TextView) contentView.findViewById(R.id.sign_text_diamond_double);
        // Also shows signNum[day], the same amount as the line above.
        mWatchAdDoubleTextView.setText(
                getContext().getString(R.string.sign_diamond_get, DiamondManager.signNum[day])
        );
        mCloseView = (ImageView) contentView.findViewById(R.id.close);
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });

        // initAdContainer must run before any status callback or isAdLoading call, since both read
        // mAdContainer.
        initAdContainer();

        initStatusListener();
    }


    public boolean isAdLoading(){
        // Loading is inferred from the watch area being disabled, which only onLoading does.
        return !mAdContainer.isEnabled();
    }

    private void initStatusListener() {

        mLoadStatusView = (TextView) findViewById(R.id.ad_load_status);
        mTintView = (TextView) findViewById(R.id.ad_tint);
        // Each callback sets the status text and whether the watch area accepts taps. Failure
        // re-enables the area for a retry, loading disables it, and default restores the tint and
        // double-reward label.
        mStatusListener = new RewardStatus.OnAdStatusListener() {
            @Override
            public void onFailed() {
                mLoadStatusView.setText(R.string.ad_retry);
                mAdContainer.setEnabled(true);
                onAdViewChanged(true);
            }

            @Override
            public void onLoading() {

                mLoadStatusView.setText(R.string.ad_loading);
                mAdContainer.setEnabled(false);
                onAdViewChanged(true);
            }

            @Override
            public void onSuccess() {
                mAdContainer.setEnabled(true);
            }

            @Override
            public void onDefault() {
                onAdViewChanged(false);
                mAdContainer.setEnabled(true);
            }
        };
    }

    /**
     * Switches between the load-status text and the tint plus double-reward label, so exactly one
     * of the two groups is visible.
     */
    private void onAdViewChanged(boolean showLoadView) {

        if (showLoadView) {
            mLoadStatusView.setVisibility(View.VISIBLE);
            mTintView.setVisibility(View.GONE);
            mWatchAdDoubleTextView.setVisibility(View.GONE);
        } else {
            mLoadStatusView.setVisibility(View.GONE);
            mTintView.setVisibility(View.VISIBLE);
            mWatchAdDoubleTextView.setVisibility(View.VISIBLE);
        }
    }

    public RewardStatus.OnAdStatusListener getOnStatusListener() {

        return mStatusListener;
    }

    private ViewGroup mAdContainer;

    private void initAdContainer() {

        mAdContainer = (ViewGroup) findViewById(R.id.watch_container);

        // Scales from full size to 90% around the view's centre; with REVERSE and INFINITE repeats
        // it pulses, one shrink-and-grow cycle taking 1000 ms.
        Animation scaleAnimation = new ScaleAnimation(1, 0.9f, 1, 0.9f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(500);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        mAdContainer.startAnimation(scaleAnimation);
    }

    /**
     * The handler is attached to the container that the status callbacks enable and disable, so a
     * disabled container does not deliver taps to it while loading.
     */
    public void setAdClickListener(View.OnClickListener listener) {

        mAdContainer.setOnClickListener(listener);
    }
}
