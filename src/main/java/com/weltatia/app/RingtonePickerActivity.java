/*
 * Lists the device's ringtones. loadRingtones reads the RingtoneManager's ringtone cursor, builds
 * a RingtoneItem per entry through loadRingtoneInfo, and returns the items sorted by
 * RingtoneTitleComparator. onCreate sets up the title bar and starts RingtoneLoadTask. The dialog
 * field holds at most one progress dialog at a time: showProgressDialog replaces it and
 * dismissDialog clears it.
 */
package com.weltatia.app;

import android.app.Dialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Audio.AudioColumns;
import android.provider.MediaStore.MediaColumns;
import android.provider.Settings;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.inject.Inject;
import com.weltatia.R;
import com.weltatia.utils.AttachmentHelper;
import com.weltatia.utils.MediaUtils;

import java.util.ArrayList;
import java.util.Collections;
import com.weltatia.utils.ViewHelper;

public class RingtonePickerActivity extends ListActivity {

    @Inject
    AttachmentHelper player;

    RingtoneManager ringtoneManager;

    /**
     * The progress dialog currently shown, or null.
     */
    Dialog dialog;
    /**
     * RingtoneCancelListener is built with this activity and handed to every progress dialog, so
     * cancelling any of them reaches it.
     */
    DialogInterface.OnCancelListener cancelListener
            = new RingtoneCancelListener(this);

    /**
     * Any earlier dialog is dismissed first, so the field never loses track of a dialog still on
     * screen.
     */
    static void showProgressDialog(RingtonePickerActivity activity) {
        activity.dismissDialog();
        activity.dialog = ProgressHud.showProgress(activity,
                activity.getString(R.string.message_please_wait), activity.cancelListener);
    }

    // Collects the device ringtones, sorted by the comparator.
    static ArrayList loadRingtones(RingtonePickerActivity activity) {
        // Ringtone URIs come from the RingtoneManager cursor: the base URI column plus the row id.
        // Entries that loadRingtoneInfo rejects, or whose file it cannot read, are left out.
        ArrayList list = new ArrayList<>();

        // Each call builds a fresh RingtoneManager and stores it on the activity, replacing any
        // earlier one.
        activity.ringtoneManager = new RingtoneManager(activity);
        // TYPE_RINGTONE limits the cursor to ringtones, leaving out notification and alarm sounds.
        activity.ringtoneManager.setType(RingtoneManager.TYPE_RINGTONE);
        // With this set, fetching a ringtone through the manager stops the one fetched before.
        activity.ringtoneManager.setStopPreviousRingtone(true);
        // DRM-protected ringtones are included in the cursor as well.
        activity.ringtoneManager.setIncludeDrm(true);

        // The cursor is handed to the activity's managed-cursor list and only deactivated here
        // after the loop: the activity requeries it on restart and closes it at destroy. An empty
        // or missing cursor yields an empty, still-sorted list.
        Cursor cursor = activity.ringtoneManager.getCursor();
        if (cursor != null && cursor.moveToFirst()) {
            activity.startManagingCursor(cursor);
            do {
                // The URI is the column's base URI with the row id appended, e.g. base B and id 12
                // give B/12.
                RingtoneItem item = activity.loadRingtoneInfo(ContentUris.withAppendedId(
                        Uri.parse(cursor.getString(RingtoneManager.URI_COLUMN_INDEX)),
                        cursor.getLong(RingtoneManager.ID_COLUMN_INDEX)));
                // loadRingtoneInfo returns null for the system default ringtone URI. It returns an
                // item with a null uri when no file path could be read.
                if (item != null && item.uri != null) {
                    list.add(item);
                }
            } while (cursor.moveToNext());
            cursor.deactivate();
        }

        Collections.sort(list, new RingtoneTitleComparator());
        return list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // titlebar comes from the superclass and may be null, in which case the title is left
        // alone.
        if (titlebar != null) {
            ViewHelper.setBackground(titlebar,
                    getResources().getDrawable(R.drawable.titlebar_ringtones));
            titlebar.setText(getString(R.string.title_ringtones));
        }

        // The list is filled by RingtoneLoadTask, not in onCreate itself.
        new RingtoneLoadTask(this).execute();
    }

    @Override
    public void onStart() {
        super.onStart();
        // EasyTracker's activityStart and activityStop are paired in onStart and onStop so
        // analytics sees this screen while it is visible.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any preview that setStopPreviousRingtone(true) left playing, once the load task
        // has created ringtoneManager.
        if (ringtoneManager != null) {
            ringtoneManager.stopPreviousRingtone();
        }
    }

    /**
     * Builds a RingtoneItem from the media row at uri. It returns null for a null or
     * default-ringtone URI; otherwise it returns an item whose fields are set only if the row has
     * a data column and reading succeeds.
     */
    final RingtoneItem loadRingtoneInfo(Uri uri) {
        RingtoneItem item = new RingtoneItem();

        // Skip the system default ringtone uri.
        if (uri == null || uri.equals(Settings.System.DEFAULT_RINGTONE_URI)) {
            return null;
        }

        Cursor ringtoneCursor = getContentResolver().query(uri, null,
                android.provider.MediaStore.Audio.AudioColumns.IS_RINGTONE, null, null);

        // Only these six columns are requested; DATA supplies the file path that becomes item.uri.
        String[] projection = new String[]{
                MediaColumns.DATA,
                AudioColumns.TITLE,
                AudioColumns.ARTIST,
                MediaColumns.DISPLAY_NAME,
                MediaColumns.MIME_TYPE,
                MediaColumns.SIZE
        };

        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, projection,
                    null, null, null);

            // Only the first row is read; an empty or null cursor returns the bare item with uri
            // still null.
            if (cursor != null && cursor.moveToFirst()) {
                int dataIndex = cursor.getColumnIndex(MediaColumns.DATA);
                int titleIndex = cursor.getColumnIndex(AudioColumns.TITLE);
                int artistIndex = cursor.getColumnIndex(AudioColumns.ARTIST);
                int nameIndex = cursor.getColumnIndex(MediaColumns.DISPLAY_NAME);
                int mimeIndex = cursor.getColumnIndex(MediaColumns.MIME_TYPE);
                int sizeIndex = cursor.getColumnIndex(MediaColumns.SIZE);

                // Only the DATA index is checked. Any other missing column or unreadable value
                // throws and is caught below, and the fields set before it stay in place.
                if (dataIndex != -1) {
                    // The stored uri is what MediaUtils.toFileUri returns for the file path, not
                    // the content URI passed in.
                    item.uri = MediaUtils.toFileUri(
                            cursor.getString(dataIndex));
                    item.title = cursor.getString(titleIndex);
                    item.artist = cursor.getString(artistIndex);
                    item.name = cursor.getString(nameIndex);
                    item.mimeType = cursor.getString(mimeIndex);
                    // Size is read as text and parsed, e.g. "48213" becomes 48213; null or
                    // non-numeric text throws and is caught below.
                    item.size = Long.valueOf(cursor.getString(sizeIndex));
                }
            }
        } catch (Exception ex) {
            // Errors are printed and the partly filled item is still returned, so callers must
            // check item.uri.
            ex.printStackTrace();
        } finally {
            // Both cursors are closed whether the queries succeed or throw.
            if (ringtoneCursor != null) {
                ringtoneCursor.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        return item;
    }

    /**
     * The field is cleared after dismissing, so a second call does nothing.
     */
    final void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
