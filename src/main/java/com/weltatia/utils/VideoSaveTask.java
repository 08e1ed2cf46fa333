/*
 * Runs off the UI thread to copy a file into the public Movies folder, register it as video with
 * its MIME type and title, and post the outcome to the UI thread. Unlike ImageSaveTask, it hides
 * the wait dialog itself, right after the copy.
 */
package com.weltatia.utils;

import android.net.Uri;
import android.os.Environment;

import com.weltatia.R;

import java.io.File;
import java.io.IOException;

public final class VideoSaveTask implements Runnable {

    final AttachmentHelper host;
    private String fileName;
    private String mimeType;
    private String title;

    public VideoSaveTask(AttachmentHelper host, String file, String mimeType, String title) {
        this.host = host;
        this.fileName = file;
        this.mimeType = mimeType;
        this.title = title;
    }

    @Override
    public final void run() {
        File result = null;
        try {
            result = MediaUtils.copyToPublicFolder(fileName, Environment.DIRECTORY_MOVIES);
            host.hideWaitDialog();

            // A null copy result means the content already exists. A copied file that does not
            // exist, or a null URI from registration, leads to no message.
            if (result == null) {
                host.activity.runOnUiThread(new VideoAlreadyExistsMessage(this));
            }
            else if (result.exists()) {
                Uri uri = MediaUtils.insertVideo(host.context, result, mimeType, title);
                if (uri != null) {
                    host.activity.runOnUiThread(new VideoSavedMessage(this));
                }
            }
        }
        catch (IOException error) {
            // On an IOException the dialog is hidden and the internal error is shown from this
            // thread rather than through runOnUiThread.
            error.printStackTrace();
            host.hideWaitDialog();
            host.mainApp.showMessage(host.activity.getString(R.string.error_internal_error));
        }
    }
}
