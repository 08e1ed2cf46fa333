package com.weltatia.app;

import android.os.Bundle;
import android.widget.Button;

import com.weltatia.R;

import roboguice.activity.RoboPreferenceActivity;
import roboguice.inject.InjectView;

/**
 * The settings screen: the preferences of settings.xml, which UserSettings reads back, with a close
 * button and a button that opens the tutorial.
 */
public class SettingsActivity extends RoboPreferenceActivity {
	@InjectView(R.id.btn_settings) Button btnClose;
	@InjectView(R.id.btn_tutorial) Button btnTutorial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		addPreferencesFromResource(R.xml.settings);

		btnClose.setOnClickListener(new SettingsCloseListener(this));
		btnTutorial.setOnClickListener(new SettingsTutorialListener(this));
	}
}
