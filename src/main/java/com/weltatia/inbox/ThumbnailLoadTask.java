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
 * Loads a thumbnail and its metadata off the UI thread.
 *
 */
public final class ThumbnailLoadTask extends AsyncTask<Object, Void, Bitmap> {
	/**
	 * A weak ref to the view holder that displays the icon
	 */
	private final WeakReference<ItemViewHolder> viewRef;
	/**
	 * The row's folder path, captured at construction so later recycling of the view can be
	 * detected.
	 */
	private final String tag;
	private JSONObject metadata;
	@Inject
	Context context;

	/**
	 * Loads the thumbnail in the background.
	 */
	@Override
	protected final Bitmap doInBackground( final Object[] params ) {
		/**
		 * doInBackground(Params... params) Override this method to perform a
		 * computation on a background thread.
		 */
		return loadThumbnail();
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
		ItemViewHolder holder = viewRef.get();

		if ( holder != null ) {
			ImageView imageView = holder.thumbnail;

			// The view is only filled if it still shows the same item as when the task started.
			if ( ( (String) imageView.getTag() ).compareTo( tag ) == 0 ) {
				if ( value != null ) {
					imageView.setImageBitmap( value );
				}

				// Set title
				holder.nameText.setText( metadata.optString( "title",
						context.getString( R.string.title_unknown ) ) );
				// Set size
				String sizeText = MediaUtils.formatFileSize( metadata.optLong( "size" ) );
				// Set subtitle
				holder.detailText
						.setText( metadata.optString( "artist", context.getString( R.string.title_unknown ) ) + ", " + sizeText );
			}
		}
	}

	/**
	 * Constructor of the class.
	 *
	 * @param holder
	 *          - the view holder to fill once the thumbnail is loaded
	 */
	@Inject
	public ThumbnailLoadTask( final Context context, final Activity activity,
			final ItemViewHolder holder ) {

		// Injection fills the context field, which onPostExecute needs for its fallback strings.
		RoboGuice.getInjector( context ).injectMembers( this );
		this.viewRef = new WeakReference<ItemViewHolder>( holder );

		this.metadata = holder.metadata;
		this.tag = (String) holder.thumbnail.getTag();
	}

	/**
	 * Decode the image from storage
	 *
	 * @return the decoded bitmap
	 */
	private Bitmap loadThumbnail() {
		String iconMetadata = null;

		try {
			String metadataPath = String.format( "%s/%s", tag,
					MediaUtils.getMetadataFileName() );
			String metadataJson = MediaUtils.readTextFile( metadataPath );

			this.metadata = new JSONObject( metadataJson );

			// Extract the icon metadata
			iconMetadata = (String) this.metadata.get( "icon" );
		}
		catch (Exception e) {
			e.printStackTrace();

			return null;
		}

		return MediaUtils.shrinkBitmap( MediaUtils
				.decodeBase64Bitmap( iconMetadata ) );
	}
}
