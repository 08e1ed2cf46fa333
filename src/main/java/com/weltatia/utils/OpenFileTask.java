/*
 * Runs on the UI thread after the cache copy: it hides the wait dialog, then opens the file unless
 * the file is null.
 */
package com.weltatia.utils;

import java.io.File;

final class OpenFileTask implements Runnable {

	private OpenAttachmentTask task;
	private File file;

	OpenFileTask(OpenAttachmentTask task, File file) {
		this.task = task;
		this.file = file;
	}

	@Override
	public final void run() {
		this.task.helper.hideWaitDialog();
		if (file != null) {
			this.task.helper.openFile(file.getPath(), task.mimeType);
		}
	}
}
