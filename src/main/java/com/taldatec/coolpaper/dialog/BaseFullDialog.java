/*
 * Makes a dialog whose content view is always sized to the application's reported width and
 * height, ignoring any layout params the caller passes.
 */
package com.taldatec.coolpaper.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taldatec.coolpaper.MoboApplication;
import com.taldatec.coolpaper.R;

public class BaseFullDialog extends BaseDialog {

    public BaseFullDialog(Context context) {
        super(context, R.style.BaseFullDialog_style);
    }

    public BaseFullDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The body is empty, so a layout resource id is never shown; subclasses must inflate the
     * layout and pass the View instead.
     */
    @Deprecated
    @Override
    public void setContentView(int layoutResID) {
    }

    @Override
    public void setContentView(View view) {
        this.setContentView(view, null);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(
                view,
                new ViewGroup.LayoutParams(
                        MoboApplication.getApplication().getWidth(),
                        MoboApplication.getApplication().getHeight()
                )
        );
    }
}
