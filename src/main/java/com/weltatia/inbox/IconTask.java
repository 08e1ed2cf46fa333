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

/**
 * Fills a video row with the icon, title and size read from its metadata file.
 */
public final class IconTask extends AsyncTask {

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
	 */
	@Override
	protected final Object doInBackground(final Object[] params) {
		return fetchIcon();
	}

	/** The holder ref. */
	private final WeakReference<ItemViewHolder> holderRef;

	/** The path. */
	private final String path;

	/** The context. */
	@Inject
	Context context;

	/** The json. */
	private JSONObject json;

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected final void onPostExecute(final Object result) {
		Bitmap bitmap = (Bitmap) result;
		// The holder may have been collected or recycled, so the result is applied only when it
		// still exists.
		final ItemViewHolder holder = holderRef.get();
		if (holder != null) {
			final ImageView imageView = holder.thumbnail;
			String tag = (String) imageView.getTag();
			// The row is updated only if its thumbnail tag still equals the path captured at
			// creation, so a reused view keeps its new item.
			if (tag.compareTo(path) == 0) {
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				}
				// This reads json, which fetchIcon replaced when it could parse the file; if
				// parsing failed, the holder's own metadata is used.
				holder.nameText.setText(
						json.optString(
								"title", context.getString(
										R.string.title_unknown)));
				// A missing or non-numeric size gives 0.
				String fileSize =
						MediaUtils.formatFileSize(json.optLong("size"));
				holder.detailText.setText(fileSize);
			}
		}
	}

	/**
	 * Instantiates a new icon task.
	 *
	 * @param ctx the ctx
	 * @param activity the activity
	 * @param holder the holder
	 */
	@Inject
	public IconTask(final Context ctx, final Activity activity, final ItemViewHolder holder) {
		RoboGuice.getInjector(ctx).injectMembers(this);
		holderRef = new WeakReference<ItemViewHolder>(holder);
		json = holder.metadata;
		path = (String) holder.thumbnail.getTag();
	}

	/**
	 * Fetch icon.
	 *
	 * @return the bitmap
	 */
	private Bitmap fetchIcon() {
		String icon = null;
		try {
			// The metadata file lives under the item's directory, which is the thumbnail tag.
			String jsonData = MediaUtils.readTextFile(path + "/" + MediaUtils.getMetadataFileName());
			json = new JSONObject(jsonData);
			icon = (String) json.get("icon");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return MediaUtils.shrinkBitmap(
				MediaUtils.decodeBase64Bitmap(icon));
	}
}
