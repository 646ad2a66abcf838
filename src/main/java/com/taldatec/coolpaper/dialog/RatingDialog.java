package com.taldatec.coolpaper.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.RatingBar;

import androidx.annotation.NonNull;

import com.taldatec.coolpaper.R;

/**
 * Five stars with submit and cancel. Submitting 4 or 5 stars calls onHighLevel, 1 to 3 stars
 * onLowLevel; submit stays disabled until a star is chosen.
 */
public class RatingDialog extends BaseDialog {

    /**
     * Lowest number of stars that counts as a high rating.
     */
    private static final int HIGH_LEVEL = 4;

    private final OnRateListener mListener;
    private RatingBar mRatingBar;
    private Button mCancel, mSubmit;

    public RatingDialog(@NonNull Activity context, OnRateListener listener) {
        super(context, R.style.dialog_soft_input);
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rating);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(true);
        mRatingBar = findViewById(R.id.rating_bar);
        mCancel = findViewById(R.id.btn_cancel);
        mSubmit = findViewById(R.id.btn_submit);
        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                mSubmit.setEnabled(rating > 0);
            }
        });
        mCancel.setOnClickListener(view -> dismiss());
        // The dialog closes before the listener runs, so the listener may open another dialog.
        mSubmit.setOnClickListener(view -> {
            float rating = mRatingBar.getRating();
            dismiss();
            if (rating >= HIGH_LEVEL) {
                mListener.onHighLevel();
            } else {
                mListener.onLowLevel();
            }
        });
    }

    /**
     * The dialog is reused, so every showing starts with no stars.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mRatingBar.setRating(0);
        mSubmit.setEnabled(false);
    }

    public interface OnRateListener {
        /**
         * 4 or 5 stars.
         */
        void onHighLevel();

        /**
         * 1 to 3 stars.
         */
        void onLowLevel();
    }
}
