/*
 * Fills a ringtone list row. Off the UI thread, it reads the metadata file from the directory
 * named by the thumbnail's tag and loads the built-in ringtone icon. Back on the UI thread, if the
 * holder is still alive and its thumbnail still has the same tag, it shows the icon when one was
 * loaded. It then shows the metadata title, or a localized unknown-title string, plus a fixed
 * ringtone label.
 */
package com.weltatia.inbox;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.google.inject.Inject;
import com.weltatia.R;
import com.weltatia.utils.MediaUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import roboguice.RoboGuice;

public final class RingtoneInfoTask extends AsyncTask<Object, Object, Object> {

    private final WeakReference<ItemViewHolder> itemRef;
    private final String tagValue;
    @Inject Context context;

    private JSONObject json;

    protected final Object doInBackground(Object[] params) {
        return loadRingtoneBitmap();
    }

    protected final void onPostExecute(Object result) {
        final Bitmap bitmap = (Bitmap)result;
        final ItemViewHolder holder = itemRef.get();

        if (holder != null) {
            final ImageView imageView = holder.thumbnail;
            if (((String)imageView.getTag()).compareTo(tagValue) == 0) {
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
                holder.nameText.setText(json.optString("title", context.getString(R.string.title_unknown)));
                holder.detailText.setText(context.getString(R.string.label_ringtone));
            }
        }
    }

    @Inject
    public RingtoneInfoTask(Context context, Activity activity, ItemViewHolder holder) {
        RoboGuice.getInjector(context).injectMembers(this);

        itemRef = new WeakReference<ItemViewHolder>(holder);
        // Starts as the holder's metadata and is replaced only when the metadata file parses, so
        // on failure the title comes from the holder's metadata.
        json = holder.metadata;
        tagValue = (String) holder.thumbnail.getTag();
    }

    private Bitmap loadRingtoneBitmap() {
        final String metadataDir = tagValue;
        Bitmap bm = null;

        try {
            final String jsonText = MediaUtils.readTextFile(metadataDir + "/" + MediaUtils.getMetadataFileName());
            json = new JSONObject(jsonText);

            // The icon is decoded only after the metadata parses; on failure bm stays null and the
            // thumbnail keeps its current image.
            bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_ringtone);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bm;
    }
}
