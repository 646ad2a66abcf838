/*
 * A centered confirmation dialog that shows one text message with a cancel and a submit button.
 * The message can be set at construction or later through setTintContent; it is held in mTint and
 * copied into the text view by initView once onCreate has inflated the layout, or written straight
 * into the view if it already exists. Cancel only dismisses, while submit calls the registered
 * OnButtonListener and then dismisses, so a listener is expected to be set before submit can be
 * pressed.
 */
package com.taldatec.coolpaper.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.taldatec.coolpaper.R;

public class TintDialog extends BaseDialog {
    private static final String TAG = "TintDialog";
    private String mTitle, mTint;
    private TextView mContent;
    private Button mCancel, mSubmit;
    private OnButtonListener onButtonListener;
    private Context context;

    public TintDialog(@NonNull Context context, int title, int content) {
        this(context);
        // Resolves the content string resource now, so initView can show it when the dialog is
        // created.
        mTint = context.getString(content);
    }

    public TintDialog(@NonNull Context context) {
        super(context, R.style.dialog_soft_input);
        this.context = context;
    }

    public void setTintContent(String title, String content) {
        mTitle = title;
        mTint = content;
        // Before onCreate the view is still null, so the text is only kept in mTint for initView
        // to apply.
        if (mContent != null) {
            mContent.setText(content);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tint);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.bottom_dialog_anim_style);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(true);
        initView();
        setListener();
    }

    private void initView() {
        mContent = findViewById(R.id.tv_content);
        // A null mTint leaves whatever text the layout itself defines.
        if (mTint != null) {
            mContent.setText(mTint);
        }
        mCancel = findViewById(R.id.btn_cancel);
        mSubmit = findViewById(R.id.btn_submit);
    }

    private void setListener() {
        mCancel.setOnClickListener(view -> {
            dismiss();
        });
        mSubmit.setOnClickListener(view -> {
            onButtonListener.onSubmitOnListener();
            dismiss();
        });
    }

    public void setOnButtonListener(OnButtonListener onButtonListener) {
        this.onButtonListener = onButtonListener;
    }

    public interface OnButtonListener {
        void onSubmitOnListener();

    }

}
