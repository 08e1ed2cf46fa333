/*
 * Copies a file into the public Ringtones folder and registers the copy with the media store,
 * using the AttachmentHelper host for its context, activity, wait dialog and message display.
 * Outcome text reaches the screen through RingtoneSaveMessage, which reads the host back through
 * the package-private host field.
 */
package com.weltatia.utils;

import android.net.Uri;
import android.os.Environment;

import com.weltatia.R;

import java.io.File;
import java.io.IOException;

/**
 * Runs off the UI thread. It copies a received ringtone into the public Ringtones folder,
 * registers it with the media store as a ringtone, and posts the outcome to the UI thread.
 */
public final class RingtoneSaveTask implements Runnable {

    /**
     * Package-private so RingtoneSaveMessage can reach the host's app and activity.
     */
    final AttachmentHelper host;
    private String fileName;
    private String mimeType;
    private String title;
    private String artist;

    public RingtoneSaveTask(AttachmentHelper host, String file, String mimeType, String title,
        String artist) {
        this.host = host;
        this.fileName = file;
        this.mimeType = mimeType;
        this.title = title;
        this.artist = artist;
    }

    @Override
    public final void run() {
        File result = null;
        try {
            // A null result is read as the file already being in the folder; the wait dialog is
            // hidden once the copy returns, before either branch.
            result = MediaUtils.copyToPublicFolder(fileName, Environment.DIRECTORY_RINGTONES);
            host.hideWaitDialog();

            if (result == null) {
                host.activity.runOnUiThread(
                    new RingtoneSaveMessage(this, R.string.error_content_already_exists));
            }
            else if (result.exists()) {
                Uri uri = MediaUtils.insertRingtone(host.context, result, mimeType, title, artist);
                // When the media store gives no URI, or the copy does not exist, no message is
                // posted.
                if (uri != null) {
                    host.activity.runOnUiThread(
                        new RingtoneSaveMessage(this, R.string.message_content_saved));
                }
            }
        }
        catch (IOException error) {
            error.printStackTrace();
            host.hideWaitDialog();
            // An IOException from the copy or the insert also hides the dialog, then shows the
            // internal-error text.
            host.mainApp.showMessage(host.activity.getString(R.string.error_internal_error));
        }
    }
}
