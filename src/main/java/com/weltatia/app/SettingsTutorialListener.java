/*
 * Click handler that opens the Tutorial activity from settings. It sets the main_launched extra to
 * true so Tutorial can read it.
 */
package com.weltatia.app;

import android.content.Intent;
import android.view.View;

final class SettingsTutorialListener implements View.OnClickListener {

	private SettingsActivity activity;

	SettingsTutorialListener(SettingsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		final Intent intent = new Intent(activity.getApplicationContext(), Tutorial.class);
		intent.putExtra("main_launched", true);
		activity.startActivity(intent);
	}

}
