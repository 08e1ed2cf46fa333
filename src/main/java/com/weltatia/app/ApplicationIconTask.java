package com.weltatia.app;

import android.graphics.drawable.BitmapDrawable;

import com.weltatia.utils.MediaUtils;

/**
 * Encodes the clicked entry's icon away from the UI thread, then posts the result back to it.
 */
final class ApplicationIconTask implements Runnable {
	final ApplicationLoadTask loader;
	final ItemHolder entry;
	
	ApplicationIconTask(ApplicationLoadTask task, ItemHolder entry) {
		this.loader = task;
		this.entry = entry;
	}
	
	@Override
	public final void run() {
		// Throws ClassCastException if the icon is not a BitmapDrawable.
		String icon = MediaUtils.encodeBitmapBase64(((BitmapDrawable)this.entry.icon).getBitmap());
		this.loader.activity.runOnUiThread(new ApplicationResultDelivery(this, icon));
	}
	
}
