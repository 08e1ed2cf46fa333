/*
 * Offers one video picker option, launches the video picker, and turns its result into a temporary
 * JSON metadata file whose URI is returned. buildUri also replaces the held attachment list with
 * one attachment built from the result's uri, name and mime extras. getAttachments returns that
 * same list, so it holds something only after buildUri has run with a uri present.
 */
package com.weltatia.attachment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.weltatia.R;
import com.weltatia.app.Attachment;
import com.weltatia.app.VideoPickerActivity;
import com.weltatia.utils.MediaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import roboguice.RoboGuice;

public final class VideoSource extends AttachmentSource {
	private ArrayList<Attachment> videos;

	public VideoSource( final Context context ) {
		super( context );

		this.videos = new ArrayList<Attachment>();
		RoboGuice.getInjector( context ).injectMembersWithoutViews( this );
	}

	@Override
	public final Map<Integer, Object[]> getPickerOptions() {
		// Keyed by the title string resource id; each value pairs the display title with the icon
		// drawable id.
		Map<Integer, Object[]> map = new HashMap<Integer, Object[]>();

		map.put( R.string.title_videos, new Object[] {
				context.getString( R.string.title_videos ), R.drawable.icon_video
				} );

		return map;
	}

	@Override
	public final Intent createPickerIntent( final int optionId ) {
		// optionId is not consulted, so every option opens the same picker.
		return new Intent( context, VideoPickerActivity.class );
	}

	@Override
	public final Uri buildUri( final Intent data ) {
		Uri videoUri = data.getParcelableExtra( "uri" );
		String[] videoPayload = new String[] {
				data.getExtras().getString( "name" ), data.getExtras().getString( "mime" )
				};

		// Without a "uri" extra the list keeps whatever an earlier call stored.
		if ( videoUri != null ) {
			Attachment first_attachment = new Attachment();
			first_attachment.setUri( videoUri );

			if ( videoPayload.length > 0 ) {
				first_attachment.setName( videoPayload[0] );
				first_attachment.setMimeType( videoPayload[1] );
			}

			// Clearing before adding keeps at most one attachment in the list.
			videos.clear();
			videos.add( first_attachment );
		}

		String videoName = data.getExtras().getString( "name" );
		String videoTitle = data.getExtras().getString( "title" );
		String mimeType = data.getExtras().getString( "mime" );
		long videoSize = data.getExtras().getLong( "size" );
		Bitmap icon = data.getParcelableExtra( "icon" );
		Uri uri = null;

		// Videos larger than 52428800 bytes (50 × 1024 × 1024) get no metadata file, and the
		// method returns null; a missing "size" extra reads as 0 and passes.
		if ( videoSize <= 52428800 ) {
			try {
				JSONObject json = new JSONObject();

				json.put( "name", videoName );
				json.put( "title", videoTitle );
				json.put( "mime", mimeType );
				json.put( "size", videoSize );
				json.put( "icon", MediaUtils.encodeBitmapBase64( icon ) );
				// Each call stamps a fresh random id, so picking the same video twice yields two
				// distinct metadata records.
				json.put( "id", MediaUtils.randomUuid() );
				json.put( "shareType", ShareType.SHARE_TYPE_VIDEOS.getValue() );

				uri = MediaUtils.writeTempJson( json, "metadata", ".json" );
			}
			catch (Exception e) {
				// Any failure while building or writing the JSON leaves uri null, which the caller
				// receives.
				e.printStackTrace();
			}
		}

		return uri;
	}

	@Override
	public final boolean isMultiple() {
		return true;
	}

	@Override
	public final ArrayList<Attachment> getAttachments() {
		return videos;
	}
}
