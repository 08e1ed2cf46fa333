/*
 * Runs on the UI thread once the icon is encoded. It returns the tapped row's title text,
 * description text, MIME type and base64 icon as RESULT_OK extras, then finishes the picker.
 */
package com.weltatia.app;

import android.app.Activity;
import android.content.Intent;

final class ApplicationResultDelivery implements Runnable {
	private ApplicationIconTask task;
	private String icon;
	
	ApplicationResultDelivery(ApplicationIconTask task, String iconData) {
		this.task = task;
		this.icon = iconData;
	}

	@Override
	public final void run() {
		Intent result = new Intent();
		result.putExtra("name", this.task.entry.titleView.getText());
		// The "package" extra is whatever text the row's description view shows.
		result.putExtra("package", this.task.entry.descriptionView.getText());
		result.putExtra("mime", this.task.entry.mimeType);
		result.putExtra("icon", this.icon);
		
		this.task.loader.activity.setResult(Activity.RESULT_OK, result);
		this.task.loader.activity.finish();
	}
}
