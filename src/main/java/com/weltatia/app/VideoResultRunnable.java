/*
 * Runs on the UI thread and ends the video picker with RESULT_OK and an intent carrying the
 * clicked row's uri, title, name, MIME type, size and thumbnail.
 */
package com.weltatia.app;

import android.app.Activity;
import android.content.Intent;

final class VideoResultRunnable implements Runnable {

	private VideoSelectTask task;

	VideoResultRunnable(VideoSelectTask task) {
		this.task = task;
	}

	public final void run() {
		Intent intent = new Intent();

		intent.putExtra("uri", task.holder.uri);
		// The title comes from the row's displayed text.
		intent.putExtra("title", task.holder.titleView.getText());
		intent.putExtra("name", task.holder.name);
		intent.putExtra("mime", task.holder.mimeType);
		intent.putExtra("size", task.holder.size);
		// Bitmap is Parcelable, so the thumbnail is stored whole as an extra.
		intent.putExtra("icon", task.holder.thumbnail);

		task.task.activity.setResult(Activity.RESULT_OK, intent);
		task.task.activity.finish();
	}

}
