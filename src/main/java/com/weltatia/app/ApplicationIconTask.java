package com.weltatia.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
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
		// An icon that is not a BitmapDrawable (adaptive, vector) is drawn into a bitmap of its own
		// size, the bounds the row's ImageView gives it as well.
		Bitmap bitmap;
		if (this.entry.icon instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable)this.entry.icon).getBitmap();
		} else {
			bitmap = Bitmap.createBitmap(this.entry.icon.getIntrinsicWidth(), this.entry.icon.getIntrinsicHeight(),
					Bitmap.Config.ARGB_8888);
			this.entry.icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
			this.entry.icon.draw(new Canvas(bitmap));
		}
		String icon = MediaUtils.encodeBitmapBase64(bitmap);
		this.loader.activity.runOnUiThread(new ApplicationResultDelivery(this, icon));
	}
	
}
