/*
 * Shows a centered confirmation dialog with cancel and submit buttons. The layout and window
 * styling are applied in onCreate, so the views exist only once the dialog is first shown. Submit
 * reports to the registered OnButtonListener and then dismisses, while cancel or a touch outside
 * only dismisses.
 */
package com.taldatec.coolpaper.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;

import com.taldatec.coolpaper.R;

public class PreViewDiamondDialog extends BaseDialog {

    private static final String TAG = "RatingDialog";

    private Context context;
    private Button mCancel,mSubmit;
    private OnButtonListener onButtonListener;
    private TextView mContent;
    public AppCompatRatingBar compatRatingBar;


    public PreViewDiamondDialog(Context context) {
        super(context, R.style.dialog_soft_input);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_preview_diamond);
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setWindowAnimations(R.style.bottom_dialog_anim_style);
        // Replaces the theme's window background with a transparent one so only the inflated
        // layout draws.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCanceledOnTouchOutside(true);
        // initView has to follow setContentView because findViewById searches the content just
        // set, and setListener needs the buttons that initView looked up.
        initView();
        setListener();
    }


    private void initView() {
        mContent = (TextView) findViewById(R.id.tv_content);
        mCancel = (Button) findViewById(R.id.btn_cancel);
        mSubmit = (Button) findViewById(R.id.btn_submit);
    }

    private void setListener() {
        mCancel.setOnClickListener(view -> {
            dismiss();
        });
        mSubmit.setOnClickListener(view -> {
            // The listener is called without a null check, so setOnButtonListener must run before
            // the user can tap submit.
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
