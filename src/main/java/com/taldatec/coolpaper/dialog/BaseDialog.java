package com.taldatec.coolpaper.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's dialogs. Each dialog passes its own style (dialog_soft_input for the small
 * centred or bottom dialogs, BaseFullDialog_style for the full-screen ones).
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
