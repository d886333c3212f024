/*
 * Builds the settings screen from its layout, then sends taps on its five rows to one click
 * handler, which opens the matching screen on top of this one.
 */
package com.mitenia.accontrol.hisense.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mitenia.accontrol.hisense.R;

/**
 * Settings screen: one row each to the language, change password, shared devices, help and
 * support screens.
 */
public class SettingsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs first so the base activity is set up before this screen uses its title bar.
        super.onCreate(savedInstanceState);
        // Must come before initView, because the row lookups there search this layout.
        setContentView(R.layout.activity_settings);
        initView();
    }

    private void initView() {
        setTitleBarTitle(R.string.settings);
        // Each row registers this activity as its listener, so any row added here also needs a
        // case in onClick.
        findViewById(R.id.settings_language).setOnClickListener(this);
        findViewById(R.id.settings_modify_pwd).setOnClickListener(this);
        findViewById(R.id.settings_shared_devices).setOnClickListener(this);
        findViewById(R.id.settings_help).setOnClickListener(this);
        findViewById(R.id.settings_support).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The rows are told apart by view id. Any other view falls to default and does nothing.
        switch (v.getId()) {
            case R.id.settings_language:
                // This screen is not finished, so pressing Back returns here from each opened
                // screen.
                startActivity(new Intent(this, LanguageActivity.class));
                break;
            case R.id.settings_modify_pwd:
                startActivity(new Intent(this, ModifyPwdActivity.class));
                break;
            case R.id.settings_shared_devices:
                startActivity(new Intent(this, SharedDeviceListActivity.class));
                break;
            case R.id.settings_help:
                startActivity(new Intent(this, HelpActivity.class));
                break;
            case R.id.settings_support:
                startActivity(new Intent(this, SupportActivity.class));
                break;
            default:
                break;
        }
    }
}
