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
 * Fills a document row with the document icon and the name and size read from its metadata file.
 */
public final class DocumentTask extends AsyncTask {

	/** The path. */
	private final String path;

	/** The json. */
	private JSONObject json;
	
	/** The holder ref. */
	private final WeakReference<ItemViewHolder> holderRef;

	/** The context. */
	@Inject
	Context context;

	/**
	 * Instantiates a new document task.
	 *
	 * @param ctx the ctx
	 * @param activity the activity
	 * @param holder the holder
	 */
	@Inject
	public DocumentTask(final Context ctx, final Activity activity, final ItemViewHolder holder) {
		RoboGuice.getInjector(ctx).injectMembers(this);
		holderRef = new WeakReference<ItemViewHolder>(holder);
		// The holder's metadata is the starting json, and it stays in use if the file is missing.
		json = holder.metadata;
		path = (String) holder.thumbnail.getTag();
	}

	/* (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(java.lang.Object[])
	 */
	@Override
	protected final Object doInBackground(final Object[] params) {
		return fetchDocumentIcon();
	}

	/**
	 * Fetch document icon.
	 *
	 * @return the bitmap
	 */
	private Bitmap fetchDocumentIcon() {
		Bitmap bitmap = null;
		try {
			String jsonData = MediaUtils.readTextFile(path + "/" + MediaUtils.getMetadataFileName());
			// A null file read gives no bitmap and leaves json as the holder's metadata.
			if (jsonData != null) {
				json = new JSONObject(jsonData);
				bitmap =
						BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_document);
			}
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
				// optString with no fallback gives an empty string for a missing name.
				holder.nameText.setText(json.optString("name"));
				// A missing or non-numeric size gives 0.
				holder.detailText.setText(
						MediaUtils.formatFileSize(
								json.optLong("size")));
			}
		}
	}
}
