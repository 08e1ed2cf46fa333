/*
 * Lists external-storage videos of at most 52428800 bytes. loadVideos queries the MediaStore and
 * builds a VideoItem per row with a file URI, a shrunk thumbnail or default icon, a MIME type and
 * a size. It returns the items sorted by VideoTitleComparator. onCreate shows the size limit in
 * the title bar and starts VideoLoadTask, and the dialog field holds at most one progress dialog.
 */
package com.weltatia.app;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.google.analytics.tracking.android.EasyTracker;
import com.weltatia.R;
import com.weltatia.utils.MediaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import com.weltatia.utils.ViewHelper;

public class VideoPickerActivity extends ListActivity {

    Dialog dialog;
    /**
     * VideoCancelListener, built with this activity, is given to every progress dialog.
     */
    DialogInterface.OnCancelListener cancelListener
            = new VideoCancelListener(this);

    /**
     * Dismisses any earlier dialog first, so the field never loses track of one still showing.
     */
    static void showProgressDialog(VideoPickerActivity activity) {
        activity.dismissDialog();
        activity.dialog = ProgressHud.showProgress(activity,
                activity.getString(R.string.message_please_wait), activity.cancelListener);
    }

    // Collects external videos up to 50 MB, sorted by the comparator.
    static ArrayList loadVideos(VideoPickerActivity activity) {
        ArrayList list = new ArrayList<>();

        // Raw MediaStore column names, read back by getColumnIndex below.
        String[] projection = {"_id", "title", "_data", "_display_name",
                "mini_thumb_magic", "mime_type", "_size"};
        // 52428800 is 50 × 1024 × 1024 bytes; the provider filters and orders by title before the
        // list is sorted again.
        Cursor cursor = activity.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                "_size <= 52428800", null, "title");

        if (cursor != null && cursor.moveToFirst()) {
            do {
                VideoItem item = new VideoItem();
                item.title = cursor.getString(cursor.getColumnIndex("title"));
                item.name = cursor.getString(cursor.getColumnIndex("_display_name"));

                // A row with a null _data path has no file to share and is left out.
                int dataIndex = cursor.getColumnIndex("_data");
                if (cursor.isNull(dataIndex)) {
                    // continue in a do-while jumps to the while condition, so moveToNext still
                    // runs and the loop does not stall on this row.
                    continue;
                }
                Uri uri = item.uri = Uri.fromFile(new File(cursor.getString(dataIndex)));

                // The default icon is decoded for every row, even when a thumbnail is found.
                Bitmap defaultIcon = BitmapFactory.decodeResource(
                        activity.getResources(), R.drawable.icon_video);
                // Thumbnail from the file path; null falls back to the app's video icon.
                Bitmap thumbnail = MediaUtils.getVideoThumbnail(uri.getPath());
                if (thumbnail == null) {
                    thumbnail = defaultIcon;
                }
                item.thumbnail = MediaUtils.shrinkBitmap(thumbnail);

                item.mimeType = cursor.getString(cursor.getColumnIndex("mime_type"));
                // Size comes as text and is parsed, e.g. "1048576" gives 1048576; unlike the
                // ringtone loader, nothing here catches a parse failure.
                item.size = Long.valueOf(cursor.getString(cursor.getColumnIndex("_size")));
                list.add(item);
            } while (cursor.moveToNext());
        }
        // The cursor is also closed when it was non-null but empty.
        if (cursor != null) {
            cursor.close();
        }

        Collections.sort(list, new VideoTitleComparator());
        return list;
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (titlebar != null) {
            ViewHelper.setBackground(titlebar,
                    getResources().getDrawable(R.drawable.titlebar_videos));
            // The title shows the same 52428800-byte limit the query uses, formatted by
            // MediaUtils.formatFileSize.
            titlebar.setText(getString(R.string.title_videos)
                    + " (<"
                    + MediaUtils.formatFileSize(52428800L)
                    + ")");
        }

        // The list is filled by VideoLoadTask, not in onCreate itself.
        new VideoLoadTask(this).execute();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with activityStop in onStop so analytics sees this screen while it is visible.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    /**
     * The field is cleared after dismissing, so a second call does nothing.
     */
    final void dismissDialog()
    {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
