package com.weltatia.app;

import android.os.Bundle;

import com.weltatia.R;

import roboguice.activity.RoboPreferenceActivity;

/**
 * The settings screen: the preferences of settings.xml, which UserSettings reads back, with a close
 * button and a button that opens the tutorial.
 */
public class SettingsActivity extends RoboPreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This layout must hold a ListView with the id android.R.id.list, where the preferences of
		// settings.xml are shown.
		setContentView(R.layout.settings);
		addPreferencesFromResource(R.xml.settings);
		// Looked up here, not injected: PreferenceActivity sets its own layout first, without them.
		findViewById(R.id.btn_settings).setOnClickListener(new SettingsCloseListener(this));
		// Both buttons must exist in R.layout.settings, or findViewById returns null here.
		findViewById(R.id.btn_tutorial).setOnClickListener(new SettingsTutorialListener(this));
	}
}
