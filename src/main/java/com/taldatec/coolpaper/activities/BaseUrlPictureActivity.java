package com.taldatec.coolpaper.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldatec.coolpaper.R;

/**
 * A title bar (back, title, search icon) over one fragment container. Subclasses read their
 * extras in parseIntent, which runs before getTitleText and initFragment, so both can use them.
 */
public abstract class BaseUrlPictureActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        parseIntent(getIntent());
        ((TextView) findViewById(R.id.tv_title)).setText(getTitleText());
        // The search icon opens the search screen; subclasses may change the view afterwards.
        ImageView searchView = findViewById(R.id.iv_search);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(BaseUrlPictureActivity.this, SearchActivity.class));
            }
        });
        initSearchView(searchView);
        // Subclasses add their fragment, so a restored activity keeps the one the fragment
        // manager brings back instead of stacking a second one.
        if (savedInstanceState == null) {
            initFragment(R.id.fl_content);
        }
    }

    /**
     * The layout must hold iv_back, tv_title, iv_search and the fl_content container.
     */
    protected int getLayoutId() {
        return R.layout.activity_base_url;
    }

    protected abstract void initSearchView(ImageView searchView);

    protected abstract void parseIntent(Intent intent);

    /**
     * @param contentId the container the fragment goes into
     */
    protected abstract void initFragment(int contentId);

    /**
     * The title text itself (it may be null, which shows no title).
     */
    protected abstract String getTitleText();
}
