/*
 * Base for the app's fragments. It inflates the layout from getLayoutId, keeps the host activity
 * in mActivity between onAttach and onDestroy, and provides a findViewById that searches the
 * fragment's root view.
 */
package com.taldatec.coolpaper.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    protected volatile AppCompatActivity mActivity;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false lets the fragment manager attach the view to the container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    protected abstract int getLayoutId();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast requires the host to be an AppCompatActivity; any other host throws
        // ClassCastException here.
        mActivity = (AppCompatActivity) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivity = null;
    }

    protected <T extends View> T findViewById(@IdRes int id) {
        try {
            // getView() is null before onCreateView returns and after the view is destroyed. The
            // resulting exception is caught and null is returned, so callers get null in those
            // states.
            return getView().findViewById(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
