package com.taldatec.coolpaper.activities;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every screen. Screens are AppCompatActivity hosts, so the fragments (BaseFragment casts
 * its context to AppCompatActivity) and the support fragment manager work in all of them.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
