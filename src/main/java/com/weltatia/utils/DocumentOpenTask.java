package com.weltatia.utils;

import com.weltatia.R;

import java.io.File;
import java.io.IOException;

/**
 * Copies the file into the cache off the UI thread, then posts the result, null included, to
 * DocumentOpenResult on the UI thread.
 */
public final class DocumentOpenTask implements Runnable {

    final AttachmentHelper host;
    private String fileName;
    final String mimeType;

    public DocumentOpenTask(AttachmentHelper host, String file, String mimeType) {
        this.host = host;
        this.fileName = file;
        this.mimeType = mimeType;
    }

    @Override
    public final void run() {
        try {
            File result = MediaUtils.copyToCacheFile(host.context, fileName);
            // The result is posted even when null, so DocumentOpenResult still hides the wait
            // dialog.
            host.activity.runOnUiThread(new DocumentOpenResult(this, result));
        }
        catch (IOException error) {
            error.printStackTrace();
            host.activity.runOnUiThread(new DocumentOpenResult(this, null));
            // The error message is shown from this background thread. Only the dialog step was
            // posted.
            host.mainApp.showMessage(host.activity.getString(R.string.error_internal_error));
        }
    }
}
