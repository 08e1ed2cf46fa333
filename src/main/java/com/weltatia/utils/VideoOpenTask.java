package com.weltatia.utils;

import com.weltatia.R;

import java.io.File;
import java.io.IOException;

/**
 * Copies the file into the cache off the UI thread, then hands the copy to VideoOpenResult on the
 * UI thread.
 */
public final class VideoOpenTask implements Runnable {

    final AttachmentHelper host;
    private String fileName;
    final String mimeType;

    public VideoOpenTask(AttachmentHelper host, String file, String mimeType) {
        this.host = host;
        this.fileName = file;
        this.mimeType = mimeType;
    }

    @Override
    public final void run() {
        try {
            File result = MediaUtils.copyToCacheFile(host.context, fileName);
            // A null result is still posted, so the wait dialog gets dismissed there.
            host.activity.runOnUiThread(new VideoOpenResult(this, result));
        }
        catch (IOException error) {
            error.printStackTrace();
            // On failure, a null result is still posted so the wait dialog closes. The error
            // message follows from this thread.
            host.activity.runOnUiThread(new VideoOpenResult(this, null));
            host.mainApp.showMessage(host.activity.getString(R.string.error_internal_error));
        }
    }
}
