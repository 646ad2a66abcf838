/*
 * Shows a full-size dialog announcing how many diamonds were earned. The layout is inflated and
 * wired in the constructor, the close icon dismisses it, and show(int) formats the count into the
 * text before displaying the dialog.
 */
package com.taldatec.coolpaper.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatec.coolpaper.R;

public class EarnDialog extends BaseFullDialog {

    private TextView mSignDiamondNumTextView;
    private ImageView mCloseView;

    public EarnDialog(Context context) {
        super(context, R.style.BaseFullDialog_style);
        initView();
    }

    public EarnDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView() {
        // Inflated into a View because BaseFullDialog ignores setContentView with a layout id.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_earn, null);
        setContentView(contentView);
        mSignDiamondNumTextView = (TextView) contentView.findViewById(R.id.sign_text_diamond);
        mCloseView = (ImageView) contentView.findViewById(R.id.close);
        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The text must be filled before show() so the first frame already carries the amount; calling
     * plain show() keeps whatever count was set last.
     */
    public void show(int diamondNum) {

        mSignDiamondNumTextView.setText(
                getContext().getString(R.string.sign_diamond_get, diamondNum)
        );
        show();
    }
}
