package com.weltatia.utils;

import java.io.File;

final class OpenFileTask implements Runnable {

	private SaveAttachmentTask task;
	private File file;

	OpenFileTask(SaveAttachmentTask saveTask, File file) {
		this.task = saveTask;
		this.file = file;
	}

	@Override
	public final void run() {
		// Hides the dialog before opening, so it is not left showing behind the viewer.
		this.task.helper.hideWaitDialog();
		if (file != null) {
			this.task.helper.openFile(file.getPath(), task.mimeType);
		}
	}
}
