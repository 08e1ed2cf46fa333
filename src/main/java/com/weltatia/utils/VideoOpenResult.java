package com.weltatia.utils;

import java.io.File;

/**
 * UI-thread step of VideoOpenTask. It hides the wait dialog and opens the cached copy with the
 * task's MIME type.
 */
final class VideoOpenResult implements Runnable {

    private VideoOpenTask task;
    private File file;

    VideoOpenResult(VideoOpenTask task, File file) {
        this.task = task;
        this.file = file;
    }

    @Override
    public final void run() {
        // The dialog is dismissed even when no copy was made. Only a non-null file is opened,
        // with the task's MIME type.
        task.host.hideWaitDialog();
        if (file != null) {
            task.host.openFile(file.getPath(), task.mimeType);
        }
    }
}
