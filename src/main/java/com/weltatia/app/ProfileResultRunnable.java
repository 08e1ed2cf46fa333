/*
 * Runs on the UI thread with the Base64 icon and ends the picker with RESULT_OK and an intent
 * built from the clicked row's holder.
 */
package com.weltatia.app;

import android.app.Activity;
import android.content.Intent;

final class ProfileResultRunnable implements Runnable {

	private ProfileIconEncoder task;
	private String iconData;

	ProfileResultRunnable(ProfileIconEncoder task, String iconData) {
		this.task = task;
		this.iconData = iconData;
	}

	public final void run() {
		Intent intent = new Intent();

		// The name is read from the row's displayed text, not from a stored field.
		intent.putExtra("name", task.holder.nameView.getText());
		intent.putExtra("email", task.holder.email);
		intent.putExtra("phone", task.holder.phone);
		intent.putExtra("icon", iconData);

		// The caller reads name, email, phone and icon extras.
		task.task.activity.setResult(Activity.RESULT_OK, intent);
		task.task.activity.finish();
	}

}
