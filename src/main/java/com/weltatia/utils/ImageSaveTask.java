package com.weltatia.utils;

import android.net.Uri;
import android.os.Environment;

import com.weltatia.R;

import java.io.File;
import java.io.IOException;

/**
 * Copies an image into the public Pictures folder and registers it. Unlike the other save tasks,
 * the dialog is left to PictureResultMessage on the UI thread, unless the copy fails.
 */
public final class ImageSaveTask implements Runnable {

    final AttachmentHelper host;
    private String fileName;

    public ImageSaveTask(AttachmentHelper host, String file) {
        this.host = host;
        this.fileName = file;
    }

    @Override
    public final void run() {
        try {
            File result = MediaUtils.copyToPublicFolder(fileName, Environment.DIRECTORY_PICTURES);

            Uri uri = null;
            // A null copy result skips the insert, so the URI posted stays null.
            if (result != null) {
                uri = MediaUtils.insertImage(host.context, result);
            }
            // Posted on every non-exception path, so the dialog is always dismissed.
            host.activity.runOnUiThread(new PictureResultMessage(this, uri));
        }
        catch (IOException error) {
            error.printStackTrace();
            host.hideWaitDialog();
            host.mainApp.showMessage(host.activity.getString(R.string.error_internal_error));
        }
    }
}
