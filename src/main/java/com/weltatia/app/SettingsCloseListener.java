/*
 * Click handler that closes the settings screen by finishing its activity.
 */
package com.weltatia.app;

import android.view.View;

final class SettingsCloseListener implements View.OnClickListener {

	private SettingsActivity activity;

	SettingsCloseListener(SettingsActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.finish();
	}

}
