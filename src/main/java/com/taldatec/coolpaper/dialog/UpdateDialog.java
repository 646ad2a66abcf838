/*
 * A full-width dialog anchored to the bottom of the screen that shows an update message and, on
 * its confirm button, sends the user to the Google Play page through GradeUtils. The message is
 * either passed in directly or, in the deprecated constructor, read from the ConfigManager config
 * when its version code is newer than the installed one.
 */
package com.taldatec.coolpaper.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.manager.ConfigManager;
import com.taldatec.coolpaper.network.bean.ConfigItem;
import com.taldatec.coolpaper.utils.GradeUtils;
import com.taldatec.coolpaper.utils.Utils;

public class UpdateDialog extends BaseDialog{
    private static final String TAG = UpdateDialog.class.getSimpleName();

    private String content;

    public UpdateDialog(@NonNull Activity context,String content) {
        super(context, R.style.dialog_soft_input);
        this.content = content;
    }

    @Deprecated
    public UpdateDialog(@NonNull Activity context) {
        super(context, R.style.dialog_soft_input);
        ConfigItem item = ConfigManager.getInstance().getConfig();
        // Each link of the config chain is null-checked. For example, a remote version code of 12
        // against an installed 10 takes the update text, but 10 against 10 leaves content null.
        if(item != null && item.getData() != null && item.getData().getVersioncode() > Utils.getVersionCode(context)) {
            content = item.getData().getUpdateTint();
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottom_dialog_anim_style);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Matching the parent width and wrapping the height makes the dialog span the bottom edge.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView)findViewById(R.id.tv_info)).setText(content);
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm does not dismiss the dialog.
                GradeUtils.gotoGooglePlay(getContext());
            }
        });
    }
}
