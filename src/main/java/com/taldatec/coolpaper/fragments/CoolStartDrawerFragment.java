/*
 * Builds the side drawer: a privacy link opened through a view intent, a top image that opens
 * DiamondActivity, the app version line, and a settings list whose item clicks go to the listener
 * given at construction. Each time the views are set up it logs a settings-page view event.
 */
package com.taldatec.coolpaper.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldatec.coolpaper.R;
import com.taldatec.coolpaper.activities.DiamondActivity;
import com.taldatec.coolpaper.adapters.SettingAdapter;
import com.taldatec.coolpaper.tracker.FirebaseTracker;
import com.taldatec.coolpaper.utils.Utils;

public class CoolStartDrawerFragment extends BaseFragment {

    private RecyclerView mRecycleView;

    private TextView mPrivacyTextView;

    private TextView mVersionTextView;

    private ImageView mDiamondImageView;

    private SettingAdapter.OnSettingItemClickListener mListener;

    /**
     * With this constructor no listener is stored, so the settings adapter receives null.
     */
    public CoolStartDrawerFragment(){}

    public CoolStartDrawerFragment(SettingAdapter.OnSettingItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViewById(R.id.privacy_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW lets the system choose an app that can open the web address.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy"));
                startActivity(intent);
            }
        });

        findViewById(R.id.top_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), DiamondActivity.class));
            }
        });

        mVersionTextView = findViewById(R.id.product_info);
        // The version name is read at run time and appended after a fixed label.
        mVersionTextView.setText("Cool Wallpaper V " + Utils.getVersionName(getContext()));

        mRecycleView = findViewById(R.id.recycle_view);
        mRecycleView.setAdapter(new SettingAdapter(getContext(), mListener));
        mRecycleView.setLayoutManager(new LinearLayoutManager(getContext()));

        // Sent from onActivityCreated, so it fires again whenever the fragment's views are
        // recreated.
        FirebaseTracker.get().track("set_page_show");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_drawer;
    }
}
