package com.weltatia.utils;

import java.io.File;

final class ShareResult implements Runnable {

    private ImageShareTask task;
    private File file;

    ShareResult(ImageShareTask task, File file) {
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
