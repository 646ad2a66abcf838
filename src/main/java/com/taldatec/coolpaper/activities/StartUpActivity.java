/*
 * Splash screen. When MoboApplication reports an earlier launch, it opens CoolActivity at once and
 * finishes without a layout. Otherwise it shows the version line and, after 2000 ms, opens
 * CoolActivity with a zoom-out exit animation and finishes.
 */
package com.taldatec.coolpaper.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.taldatec.coolpaper.MoboApplication;
import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.utils.Utils;

/**
 * Start Up Activity
 */

public class StartUpActivity extends BaseActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (MoboApplication.getHadLaunched()) {
            CoolActivity.start(this);
            finish();
            // Returning here skips setContentView and the delayed post.
            return;
        }
        setContentView(R.layout.activity_start_up);
        final String version = "Cool Wallpaper V " + Utils.getVersionName(this);
        final TextView tvVersion = findViewById(R.id.tv_version);
        tvVersion.setText(version);
        getWindow().getDecorView()
                .postDelayed(() -> {
                    // Nothing opens once the user has left the splash with back.
                    if (isFinishing()) {
                        return;
                    }
                    CoolActivity.start(this);
                    // overridePendingTransition has to follow the start call to apply to this
                    // switch.
                    overridePendingTransition(0, R.anim.zoomout);
                    finish();
                }, 2000);
    }
}
