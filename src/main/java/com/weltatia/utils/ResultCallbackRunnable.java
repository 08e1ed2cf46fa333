package com.weltatia.utils;

import java.io.File;

/**
 * UI-thread step of PrepareCopyTask: hides the wait dialog and opens the copied file with the MIME
 * type the task was given.
 */
final class ResultCallbackRunnable implements Runnable {

    private PrepareCopyTask task;
    private File file;

    ResultCallbackRunnable(PrepareCopyTask task, File file) {
        this.task = task;
        this.file = file;
    }

    @Override
    public final void run() {
        task.host.hideWaitDialog();
        if (file != null) {
            task.host.openFile(file.getPath(), task.mimeType);
        }
    }
}
