/*
 * Loads an attachment image off the UI thread and shows it in a list row's thumbnail. The
 * thumbnail's tag is captured at construction and serves as both the attachment's directory and
 * the row's identity. The background step reads that directory's metadata file for the
 * attachment's name, then decodes the file scaled to fit a square as wide as the screen.
 * onPostExecute sets the bitmap only when the view is still alive and still carries the same tag,
 * so a view that was given a new tag in the meantime keeps its new content.
 */
package com.weltatia.inbox;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.inject.Inject;
import com.weltatia.utils.MediaUtils;

import java.io.File;
import java.lang.ref.WeakReference;

import org.json.JSONObject;

import roboguice.RoboGuice;

public final class AttachmentThumbnailTask extends AsyncTask<Object, Object, Object> {

    /**
     * Weak so a pending task does not keep the row's view alive.
     */
    private final WeakReference<ImageView> imageViewRef;
    private final String tagValue;
    @Inject Context context;

    private JSONObject json;
    private Activity activity;

    protected final Object doInBackground(Object[] params) {
        return loadThumbnail();
    }

    protected final void onPostExecute(Object result) {
        final Bitmap bitmap = (Bitmap)result;
        if (bitmap != null) {
            final ImageView imageView = imageViewRef.get();
            if (imageView != null &&
                    ((String)imageView.getTag()).compareTo(tagValue) == 0) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    @Inject
    public AttachmentThumbnailTask(Context context, Activity activity, ItemViewHolder holder) {
        // Fills the injected context before loadThumbnail uses it for decoding.
        RoboGuice.getInjector(context).injectMembers(this);

        this.imageViewRef = new WeakReference<ImageView>(holder.thumbnail);
        this.activity = activity;
        this.json = holder.metadata;
        this.tagValue = (String) holder.thumbnail.getTag();
    }

    private Bitmap loadThumbnail() {
        final String attachmentDir = tagValue;
        String attachmentPath = null;

        try {
            final String jsonText = MediaUtils.readTextFile(attachmentDir + "/" + MediaUtils.getMetadataFileName());
            json = new JSONObject(jsonText);

            attachmentPath = attachmentDir + "/" + json.optString("name", null);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // The screen width in pixels is used for both bounds, so on a screen 720 pixels wide the
        // decode is bounded to 720 by 720.
        int edge = 0;
        final Point p = new Point();
        final WindowManager wm = activity.getWindowManager();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            wm.getDefaultDisplay().getSize(p);
            edge = p.x;
        } else {
            final Display display = wm.getDefaultDisplay();
            @SuppressWarnings("deprecation")
            final int w = display.getWidth();
            edge = w;
        }

        return com.weltatia.utils.MediaUtils.loadScaledBitmap(context, Uri.fromFile(new File(attachmentPath)), edge, edge);
    }
}
