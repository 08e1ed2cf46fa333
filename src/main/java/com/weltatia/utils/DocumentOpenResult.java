package com.weltatia.utils;

import java.io.File;

/**
 * UI-thread step of DocumentOpenTask: hides the wait dialog and opens the copied file with the MIME
 * type the task was given.
 */
final class DocumentOpenResult implements Runnable {

    private DocumentOpenTask task;
    private File file;

    DocumentOpenResult(DocumentOpenTask task, File file) {
        this.task = task;
        this.file = file;
    }

    @Override
    public final void run() {
        // The wait dialog is hidden in every case, including a failed copy where file is null.
        task.host.hideWaitDialog();
        if (file != null) {
            task.host.openFile(file.getPath(), task.mimeType);
        }
    }
}
