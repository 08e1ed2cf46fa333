package com.weltatia.utils;

import android.net.Uri;
import android.os.Environment;

import com.weltatia.R;

import java.io.File;
import java.io.IOException;

/**
 * Runs off the UI thread. It copies a file into the public Music folder, registers it with the
 * media store along with its MIME type, title, album and artist (the genre is kept but not
 * stored), and posts the outcome to the UI thread.
 */
public final class MusicSaveTask implements Runnable {

    final AttachmentHelper host;
    private String fileName;
    private String mimeType;
    private String title;
    private String album;
    private String artist;
    /**
     * Stored but never passed to insertAudio, so the media store gets no genre.
     */
    private String genre;

    public MusicSaveTask(AttachmentHelper host, String file, String mimeType,
        String title, String album, String artist, String genre) {
        this.host = host;

        this.fileName = file;
        this.mimeType = mimeType;
        this.title = title;
        this.album = album;
        this.artist = artist;
        this.genre = genre;
    }

    @Override
    public final void run() {
        File result = null;
        try {
            result = MediaUtils.copyToPublicFolder(fileName, Environment.DIRECTORY_MUSIC);
            // The wait dialog is dismissed before any outcome is posted.
            host.hideWaitDialog();

            // A null copy result means already exists. A missing copy or a null URI shows nothing.
            if (result == null) {
                host.activity.runOnUiThread(new MusicAlreadyExistsMessage(this));
            }
            else if (result.exists()) {
                // Only a copy present on disk is registered. The saved message depends on a
                // non-null URI.
                Uri uri = MediaUtils.insertAudio(host.context, result, mimeType, title, album, artist);
                if (uri != null) {
                    host.activity.runOnUiThread(new MusicSavedMessage(this));
                }
            }
        }
        catch (IOException error) {
            error.printStackTrace();
            // The copy threw before the hide above, so the dialog is hidden here.
            host.hideWaitDialog();
            host.mainApp.showMessage(host.activity.getString(R.string.error_internal_error));
        }
    }
}
