package com.weltatia.utils;

import com.weltatia.R;

import java.io.File;
import java.io.IOException;

/**
 * Background step of opening an attachment: it copies the file to the cache, then opens it on the
 * UI thread.
 */
public final class OpenAttachmentTask implements Runnable {

	final AttachmentHelper helper;

	private String path;
	final String mimeType;

	public OpenAttachmentTask(AttachmentHelper helper, String filepath,
			String mimeType) {
		this.helper = helper;
		this.path = filepath;
		this.mimeType = mimeType;
	}

	@Override
	public final void run() {
		// Declared outside the try but used only inside it.
		File cache;
		try {
			cache = MediaUtils.copyToCacheFile(helper.context, path);
			// UI work is posted back to the activity, since this runs on a background thread.
			helper.activity.runOnUiThread(new OpenFileTask(this, cache));
		} catch (IOException e) {
			// On failure OpenFileTask is posted with no file, so it only hides the wait dialog.
			e.printStackTrace();
			helper.activity.runOnUiThread(new OpenFileTask(this, null));
			// The error message is shown from this background thread, after the null-file step was
			// posted.
			helper.mainApp.showMessage(helper.activity.getString(R.string.error_internal_error));
		}
	}
}
