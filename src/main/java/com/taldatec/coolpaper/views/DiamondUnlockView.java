/*
 * Inflates diamond_unlock_layout into itself and shows two caller-set texts through setOwnerText
 * and setConsumeText. Taps on the ad_unlock and diamond_unlock buttons are forwarded to a single
 * onDiamondListener.
 */
package com.taldatec.coolpaper.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.taldatec.coolpaper.R;

/**
 * 装饰佳石使用布局
 */
public class DiamondUnlockView extends LinearLayout {

    private TextView ownerTextView;
    private TextView consumeTextView;

    public DiamondUnlockView(Context context) {
        super(context);
        init();
    }


    public DiamondUnlockView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DiamondUnlockView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // With a root given, the layout is attached to this view, so the findViewById calls below
        // search it.
        LayoutInflater.from(getContext()).inflate(R.layout.diamond_unlock_layout, this);
        ownerTextView = findViewById(R.id.diamond_owner);
        consumeTextView = findViewById(R.id.diamond_consume);
        findViewById(R.id.ad_unlock).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before a listener is set are dropped.
                if (listener != null)
                    listener.onPullReward();
            }
        });
        findViewById(R.id.diamond_unlock).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onConsumeDiamond();
            }
        });
    }

    public void setConsumeText(String text) {
        consumeTextView.setText(text);
    }

    public void setOwnerText(String text) {
        ownerTextView.setText(text);
    }

    /**
     * Only one listener is kept; a later set replaces it, and null silences both buttons.
     */
    private onDiamondListener listener;

    public void setDiamondListener(onDiamondListener listener) {
        this.listener = listener;
    }

    /**
     * onPullReward is called from the ad_unlock button, onConsumeDiamond from diamond_unlock.
     */
    public interface onDiamondListener {
        void onPullReward();

        void onConsumeDiamond();
    }


}
