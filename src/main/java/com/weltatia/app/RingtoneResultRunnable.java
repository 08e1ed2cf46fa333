/*
 * Runs on the UI thread and ends the ringtone picker with RESULT_OK and an intent holding the
 * clicked row's values.
 */
package com.weltatia.app;

import android.app.Activity;
import android.content.Intent;

final class RingtoneResultRunnable implements Runnable {

	private RingtoneSelectTask task;

	RingtoneResultRunnable(RingtoneSelectTask task) {
		this.task = task;
	}

	public final void run() {
		final Intent intent = new Intent();

		// Uri is Parcelable, so it is stored as a Parcelable extra.
		intent.putExtra("uri", task.holder.uri);
		// The title comes from the row's visible text view.
		intent.putExtra("title", task.holder.titleView.getText());
		intent.putExtra("artist", task.holder.artist);
		intent.putExtra("name", task.holder.name);
		intent.putExtra("mime", task.holder.mimeType);
		intent.putExtra("size", task.holder.size);

		// The extras are uri, title, artist, name, mime and size.
		task.task.activity.setResult(Activity.RESULT_OK, intent);
		task.task.activity.finish();
	}

}
