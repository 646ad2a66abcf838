package com.taldatec.coolpaper.dialog;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.utils.ToastUtils;

/**
 * A text field and a send button: the text goes out as an e-mail through the user's mail app
 * (ACTION_SENDTO with a mailto address), then the field is cleared and the dialog closes.
 */
public class FeedBackDialog extends BaseDialog {

    private final Activity mActivity;
    private EditText mContent;
    private Button mCancel, mSend;

    public FeedBackDialog(@NonNull Activity context) {
        super(context, R.style.dialog_soft_input);
        mActivity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_feedback);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The layout's root is match_parent: the dialog spans the width, as tall as its content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
        mContent = findViewById(R.id.et_feedback);
        mCancel = findViewById(R.id.btn_cancel);
        mSend = findViewById(R.id.btn_submit);
        mCancel.setOnClickListener(view -> dismiss());
        mSend.setOnClickListener(view -> send());
    }

    private void send() {
        String text = mContent.getText().toString().trim();
        // Nothing is sent for an empty field; the dialog stays open.
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showToast(mActivity, R.string.feedback_dialog_empty);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SENDTO,
                Uri.parse("mailto:" + mActivity.getString(R.string.feedback_dialog_address)));
        intent.putExtra(Intent.EXTRA_SUBJECT, mActivity.getString(R.string.feedback_dialog_subject));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            mActivity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No mail app: the text stays in the field.
            ToastUtils.showToast(mActivity, R.string.feedback_dialog_no_mail);
            return;
        }
        mContent.setText("");
        dismiss();
    }
}
