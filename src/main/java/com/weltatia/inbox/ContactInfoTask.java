/*
 * Fills a contact list row off the UI thread. The background step reads the attachment file from
 * the directory named by the thumbnail's tag, parses it as JSON and decodes its base64 icon into a
 * shrunken bitmap. Back on the UI thread, if the holder is still alive and its thumbnail still has
 * the same tag, it shows the icon or the unknown placeholder. It then fills in the name and a
 * detail line built from email and phone.
 */
package com.weltatia.inbox;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.google.inject.Inject;
import com.weltatia.R;
import com.weltatia.utils.MediaUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import roboguice.RoboGuice;

public final class ContactInfoTask extends AsyncTask<Object, Object, Object> {

    /**
     * The whole holder is kept weakly because the result updates its thumbnail, name and detail
     * views.
     */
    private final WeakReference<ItemViewHolder> itemRef;
    private final String tagValue;
    @Inject Context context;

    // Stays empty when the attachment file cannot be read or parsed.
    private JSONObject json = new JSONObject();

    protected final Object doInBackground(Object[] params) {
        return loadIcon();
    }

    protected final void onPostExecute(Object result) {
        final Bitmap bitmap = (Bitmap)result;
        final ItemViewHolder holder = itemRef.get();

        if (holder != null) {
            final ImageView imageView = holder.thumbnail;
            if (((String)imageView.getTag()).compareTo(tagValue) == 0) {
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                } else {
                    imageView.setImageDrawable(context.getResources().getDrawable(R.drawable.unknown));
                }

                // json is written only in loadIcon; this reads it after the background step has
                // finished, and it is still empty when loadIcon failed before setting it.
                holder.nameText.setText(json.optString("name", ""));
                // Traced: email E and phone P give "E, P". An empty phone leaves just E, and a
                // missing email with phone P gives ", P".
                String detail = json.optString("email", "");
                final String phone = json.optString("phone", "");
                if (phone != null && phone.length() > 0) {
                    detail += ", " + phone;
                }
                holder.detailText.setText(detail);
            }
        }
    }

    @Inject
    public ContactInfoTask(Context context, Activity activity, ItemViewHolder holder) {
        RoboGuice.getInjector(context).injectMembers(this);

        itemRef = new WeakReference<ItemViewHolder>(holder);
        this.tagValue = (String) holder.thumbnail.getTag();
    }

    private Bitmap loadIcon() {
        final String metadataDir = tagValue;
        String b64string = null;

        try {
            final String jsonText = MediaUtils.readTextFile(metadataDir + "/" + MediaUtils.getAttachmentFileName());
            json = new JSONObject(jsonText);

            // A missing icon key or a non-string value throws into the catch. json is already
            // parsed by then, so the row still gets its name and detail, with the placeholder
            // icon.
            b64string = (String)json.get("icon");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return MediaUtils.shrinkBitmap(MediaUtils.decodeBase64Bitmap(b64string));
    }
}
