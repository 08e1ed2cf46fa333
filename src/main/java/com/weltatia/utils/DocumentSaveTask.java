/*
 * Runs off the UI thread to copy a file into the public Documents folder, register it with its
 * MIME type, and post a message to the UI thread. The wait dialog is hidden as soon as the copy
 * returns, before any message is posted.
 */
package com.weltatia.utils;

import android.net.Uri;
import android.os.Environment;

import com.weltatia.R;

import java.io.File;
import java.io.IOException;

public final class DocumentSaveTask implements Runnable {

    final AttachmentHelper host;
    private String fileName;
    private String mimeType;

    public DocumentSaveTask(AttachmentHelper host, String file, String mimeType) {
        this.host = host;
        this.fileName = file;
        this.mimeType = mimeType;
    }

    @Override
    public final void run() {
        File result = null;
        try {
            result = MediaUtils.copyToPublicFolder(fileName, Environment.DIRECTORY_DOCUMENTS);
            host.hideWaitDialog();

            // A null copy result is reported as already existing content. If the copied file does
            // not exist, or registration returns a null URI, nothing is posted.
            if (result == null) {
                host.activity.runOnUiThread(new DocumentAlreadyExistsMessage(this));
            }
            else if (result.exists()) {
                Uri uri = MediaUtils.insertFile(host.context, result, mimeType);
                if (uri != null) {
                    host.activity.runOnUiThread(new DocumentSavedMessage(this));
                }
            }
        }
        catch (IOException error) {
            // If the try block throws an IOException, the dialog is hidden and the internal error
            // is shown directly from this thread, without posting to the UI thread.
            error.printStackTrace();
            host.hideWaitDialog();
            host.mainApp.showMessage(host.activity.getString(R.string.error_internal_error));
        }
    }
}
