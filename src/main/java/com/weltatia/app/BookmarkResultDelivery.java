/*
 * On the UI thread, returns the tapped row's title and URL text as RESULT_OK extras "title" and
 * "url", then finishes the picker.
 */
package com.weltatia.app;

import android.app.Activity;
import android.content.Intent;

final class BookmarkResultDelivery implements Runnable {
	private BookmarkClickTask task;
	
	BookmarkResultDelivery(BookmarkClickTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		Intent result = new Intent();
		result.putExtra("title", this.task.holder.title.getText());
		// The URL is read back from the description view that BookmarkAdapter filled.
		result.putExtra("url", this.task.holder.description.getText());
		
		this.task.loader.activity.setResult(Activity.RESULT_OK, result);
		this.task.loader.activity.finish();
	}
}
