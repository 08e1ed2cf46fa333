package com.weltatia.inbox;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.google.inject.Inject;
import com.weltatia.utils.MediaUtils;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import roboguice.RoboGuice;

/**
 * Reads an inbox item's metadata file on a background thread, then fills in the icon, name and
 * package in the holder.
 */
public final class IconLoadTask extends AsyncTask<Object, Void, Bitmap> {
	/**
	 * A weak ref to the view holder that displays the icon
	 */
	private final WeakReference<ItemViewHolder> imageRef;
	private final String tag;
	private JSONObject metadata;

	/**
	 * Loads the icon in the background.
	 */
	@Override
	protected final Bitmap doInBackground( final Object[] params ) {
		/**
		 * doInBackground(Params... params) Override this method to perform a
		 * computation on a background thread.
		 */
		return loadIcon();
	}

	/**
	 * Once the image is processed, associates it to the imageView
	 */
	@Override
	protected void onPostExecute( final Bitmap value ) {
		/**
		 * onPostExecute(Result result) Runs on the UI thread after
		 * doInBackground(Params...).
		 */
		ItemViewHolder holder = imageRef.get();

		if ( holder != null ) {
			ImageView imageView = holder.thumbnail;

			// The holder may have been recycled for another row since the task began. The view is
			// only updated while its tag still equals the tag captured at construction.
			if ( ( (String) imageView.getTag() ).compareTo( tag ) == 0 ) {

				if ( value != null ) {
					imageView.setImageBitmap( value );
				}

				// When loadIcon succeeded, metadata is the JSON just read from disk; otherwise it
				// is still the holder's copy.
				holder.nameText.setText( metadata.optString( "name", "" ) );
				holder.detailText.setText( metadata.optString( "package", "" ) );
			}
		}
	}

	/**
	 * Constructor of the class.
	 *
	 * @param holder
	 *          - the view holder to fill once the icon is loaded
	 */
	@Inject
	public IconLoadTask( final Context context, final Activity activity,
			final ItemViewHolder holder ) {

		RoboGuice.getInjector( context ).injectMembers( this );

		imageRef = new WeakReference<ItemViewHolder>( holder );
		this.metadata = holder.metadata;
		// The tag is taken as the item's folder path and is captured now because the view's tag
		// can change before the task runs.
		this.tag = (String) holder.thumbnail.getTag();
	}

	/**
	 * Decode the image from storage
	 *
	 * @return the decoded bitmap
	 */
	private Bitmap loadIcon() {
		Bitmap value = null;
		String iconMetadata;

		try {
			// The path is the item folder plus the attachment file name, for example
			// "<tag>/<attachment name>".
			String metadataPath = String.format( "%s/%s", tag, MediaUtils.getAttachmentFileName() );
			String metadataJson = MediaUtils.readTextFile( metadataPath );

			metadata = new JSONObject( metadataJson );

			// Extract the icon metadata
			iconMetadata = metadata.optString( "icon", null );
		}
		catch (Exception e) {
			e.printStackTrace();

			return value;
		}

		value = MediaUtils.shrinkBitmap( MediaUtils
				.decodeBase64Bitmap( iconMetadata ) );

		return value;
	}
}
