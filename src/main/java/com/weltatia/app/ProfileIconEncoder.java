/*
 * Runs in the background after a profile row is clicked. It turns the row's icon bitmap into a
 * Base64 string and hands that string to the UI thread, where the activity result is built.
 */
package com.weltatia.app;

import android.graphics.drawable.BitmapDrawable;

import com.weltatia.utils.MediaUtils;

final class ProfileIconEncoder implements Runnable {

	final ProfileLoadTask task;
	final ProfileHolder holder;

	ProfileIconEncoder(ProfileLoadTask task, ProfileHolder holder) {
		this.task = task;
		this.holder = holder;
	}

	public final void run() {
		// The cast requires holder.icon to be a BitmapDrawable; any other drawable type throws
		// ClassCastException here.
		final String icon = MediaUtils.encodeBitmapBase64(((BitmapDrawable)holder.icon).getBitmap());

		task.activity.runOnUiThread(new ProfileResultRunnable(this, icon));
	}

}
