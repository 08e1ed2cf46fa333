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

/**
 * Fills a bookmark row with the bookmark icon and the title and URL read from its attachment file.
 */
public final class BookmarkTask extends AsyncTask {

	/** The path. */
	private final String path;

	/** The json; it stays empty when the attachment file cannot be read or parsed. */
	private JSONObject json = new JSONObject();

	/** The holder ref. */
	private final WeakReference<ItemViewHolder> holderRef;

	/** The context. */
	@Inject
	Context context;

	/**
	 * Instantiates a new bookmark task.
	 *
	 * @param ctx the ctx
	 * @param activity the activity
	 * @param holder the holder
	 */
	@Inject
	public BookmarkTask(final Context ctx, final Activity activity, final ItemViewHolder holder) {
		RoboGuice.getInjector(ctx).injectMembers(this);
		holderRef = new WeakReference<ItemViewHolder>(holder);
		path = (String) holder.thumbnail.getTag();
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
	 */
	@Override
	protected final Object doInBackground(final Object[] params) {
		return fetchBookmarkIcon();
	}

	/**
	 * Fetch bookmark icon.
	 *
	 * @return the bitmap
	 */
	private Bitmap fetchBookmarkIcon() {
		Bitmap bitmap = null;
		try {
			String jsonData = MediaUtils.readTextFile(
					path + "/" + MediaUtils.getAttachmentFileName());
			json = new JSONObject(jsonData);
			// The bookmark image is a fixed drawable, loaded only once the attachment file has
			// parsed.
			bitmap =
					BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_bookmark);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;

	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected final void onPostExecute(final Object result) {
		Bitmap bitmap = (Bitmap) result;
		final ItemViewHolder holder = holderRef.get();
		if (holder != null) {
			final ImageView imageView = holder.thumbnail;
			String tag = (String) imageView.getTag();
			if (tag.compareTo(path) == 0) {
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				}
				// json is still empty here when the read or parse failed, so both texts are cleared.
				holder.nameText.setText(json.optString("title", ""));
				holder.detailText.setText(json.optString("url", ""));
			}
		}
	}
}
