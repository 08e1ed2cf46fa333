/*
 * Builds the track list for the music picker from the media store: loadTracks turns each music row
 * within the 50 MB limit into a TrackItem, with a separate genre query and cover read per track
 * and the music icon when no cover can be read. onCreate puts the same limit in the title bar and
 * starts MusicPickerTask. showProgress and dismissProgress keep at most one progress dialog in the
 * dialog field.
 */
package com.weltatia.app;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.inject.Inject;
import com.weltatia.R;
import com.weltatia.utils.AttachmentHelper;
import com.weltatia.utils.MediaUtils;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import com.weltatia.utils.ViewHelper;

/**
 * Lists the music on external storage up to 50 MB; the row's play button previews a track through
 * the player.
 */
public class MusicPickerActivity extends ListActivity {

    @Inject
    AttachmentHelper player;

    Dialog dialog;
    /**
     * One listener instance is handed to every progress dialog that showProgress opens.
     */
    DialogInterface.OnCancelListener cancelListener
            = new MusicPickerCancelListener(this);

    // Collects external music up to 50 MB, sorted by the comparator.
    final ArrayList<TrackItem> loadTracks() {
        ArrayList<TrackItem> list = new ArrayList<>();

        // The size filter 52428800 bytes equals 50 MB, as in the other pickers. The title shows
        // the same constant, so change both together.
        String[] projection = {"_id", "title", "artist", "album_id", "_data", "_display_name",
                "mime_type", "_size"};
        // The selection keeps only rows flagged as music and no larger than the limit, and the
        // query returns them ordered by title.
        Cursor cursor = getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                "is_music != 0 AND _size <= 52428800", null, "title");

        // A null cursor or an empty result skips the loop and gives an empty list.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                TrackItem item = new TrackItem();
                item.title = cursor.getString(cursor.getColumnIndex("title"));
                item.artist = cursor.getString(cursor.getColumnIndex("artist"));
                // Each track costs one extra genre query, so the load time grows with the number
                // of tracks.
                item.genre = loadGenre(cursor.getInt(cursor.getColumnIndex("_id")));
                item.fileName = cursor.getString(cursor.getColumnIndex("_display_name"));
                // The uri is built from the file path in _data, so it is a file uri rather than a
                // media store content uri.
                item.uri = Uri.fromFile(new File(cursor.getString(cursor.getColumnIndex("_data"))));
                item.mimeType = cursor.getString(cursor.getColumnIndex("mime_type"));
                item.size = cursor.getLong(cursor.getColumnIndex("_size"));

                Bitmap albumArt = loadAlbumArt(cursor.getLong(cursor.getColumnIndex("album_id")));
                // loadAlbumArt returns null both when the album has no cover and when the cover
                // cannot be decoded, and either case gets the music icon.
                if (albumArt == null) {
                    albumArt = BitmapFactory.decodeResource(getResources(), R.drawable.icon_music);
                }
                item.albumArt = MediaUtils.shrinkBitmap(albumArt);
                list.add(item);
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }

        // The database order by title is replaced here by the order of TrackTitleComparator.
        Collections.sort(list, new TrackTitleComparator());
        return list;
    }

    // Returns the name of the track's first genre, or null when it has none.
    private String loadGenre(int audioId) {
        String genre = null;
        Cursor cursor = getContentResolver().query(
                MediaStore.Audio.Genres.getContentUriForAudioId("external", audioId),
                new String[]{MediaStore.Audio.Genres.NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                genre = cursor.getString(0);
            }
            cursor.close();
        }
        return genre;
    }

    // Returns the album's cover image, or null when the album has none.
    private Bitmap loadAlbumArt(long albumId) {
        Bitmap albumArt = null;
        try {
            InputStream in = getContentResolver().openInputStream(ContentUris.withAppendedId(
                    Uri.parse("content://media/external/audio/albumart"), albumId));
            albumArt = BitmapFactory.decodeStream(in);
            MediaUtils.closeQuietly(in);
        } catch (Exception ex) {
            // No cover for this album; the placeholder is used.
        }
        return albumArt;
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (titlebar != null) {
            ViewHelper.setBackground(titlebar,
                    getResources().getDrawable(R.drawable.icon_music));
            // With the limit of 52428800 bytes, the title reads as the music title followed by the
            // formatted size in parentheses after a less-than sign.
            titlebar.setText(getString(R.string.title_music)
                    + " (<"
                    + MediaUtils.formatFileSize(52428800L)
                    + ")");
        }

        new MusicPickerTask(this).execute();
    }

    @Override
    public void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    final void showProgress() {
        // Any dialog still shown is dismissed first, so a second call does not leave an earlier
        // dialog on screen with no reference left to close it.
        dismissProgress();
        dialog = ProgressHud.showProgress(this,
                getString(R.string.message_please_wait), cancelListener);
    }

    final void dismissProgress() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
