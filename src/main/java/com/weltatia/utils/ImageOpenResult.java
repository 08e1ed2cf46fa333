package com.weltatia.utils;

import java.io.File;

/**
 * UI-thread step of ImageOpenTask. It hides the wait dialog and opens the cached copy with the
 * task's MIME type.
 */
final class ImageOpenResult implements Runnable {

    private ImageOpenTask task;
    private File file;

    ImageOpenResult(ImageOpenTask task, File file) {
        this.task = task;
        this.file = file;
    }

    @Override
    public final void run() {
        // The dialog is dismissed first in every case. Only a non-null file is opened, with
        // the task's MIME type.
        task.host.hideWaitDialog();
        if (file != null) {
            task.host.openFile(file.getPath(), task.mimeType);
        }
    }
}
