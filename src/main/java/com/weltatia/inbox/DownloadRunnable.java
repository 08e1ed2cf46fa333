package com.weltatia.inbox;

import android.text.format.DateFormat;

import com.weltatia.attachment.ShareType;
import com.weltatia.utils.MediaUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import org.json.JSONObject;

/**
 * Saves a downloaded item into its own folder under the receive directory and records it in the
 * database.
 */
final class DownloadRunnable implements Runnable {
	final InboxFragment fragment;
	private JSONObject metadata;
	private String sender;
	private InputStream stream;

	DownloadRunnable( final InboxFragment fragment, final JSONObject metadata, final InputStream stream,
			final String sender ) {
		this.fragment = fragment;
		this.metadata = metadata;
		this.stream = stream;
		this.sender = sender;
	}

	private void postUiUpdate() {
		fragment.activity.runOnUiThread( new DownloadFinishRunnable( this ) );
	}

	/**
	 * Canonical paths resolve ".." and links. A name such as "../x" lands outside the folder and
	 * is rejected.
	 */
	private static boolean isInsideFolder( final File folder, final String name ) throws IOException {
		// The trailing separator keeps a sibling such as "123abc" from passing as a child of
		// "123".
		String folderPath = folder.getCanonicalPath() + File.separator;
		String targetPath = new File( folder, name ).getCanonicalPath();

		return targetPath.startsWith( folderPath );
	}

	@Override
	public final void run() {
		File vlfReceiveDir = MediaUtils.getReceiveDir( fragment.context );

		// Create the vlf folder if it does not already exist
		if ( !vlfReceiveDir.exists() && !vlfReceiveDir.mkdir() ) {
			fragment.showDiskError();
			postUiUpdate();

			return;
		}

		// Setup a unique name for the attachment and create a
		// directory for it
		String vlfSubfolderName = "" + System.currentTimeMillis();
		File vlfFolder = new File( vlfReceiveDir, vlfSubfolderName );

		if ( !vlfFolder.exists() && !vlfFolder.mkdir() ) {
			fragment.showDiskError();
			postUiUpdate();

			return;
		}

		try {
			MediaUtils.writeTextFile( vlfFolder, MediaUtils.getMetadataFileName(), metadata.toString() );
		}
		catch (Exception e) {
			e.printStackTrace();

			fragment.showDiskError();
		}

		// Write content to file, insert database entry and update UI
		String shareType = metadata.optString( "shareType", null );
		ShareType attachmentType = ShareType.fromValue( shareType );

		// Pick the metadata key holding the file name for this share type
		String fileNameKey;

		switch ( attachmentType ) {
			case SHARE_TYPE_DOCUMENTS:
				fileNameKey = "name";
				break;
			case SHARE_TYPE_MUSIC:
				fileNameKey = "name";
				break;
			case SHARE_TYPE_PICTURES:
				fileNameKey = "name";
				break;
			case SHARE_TYPE_RINGTONES:
				fileNameKey = "name";
				break;
			case SHARE_TYPE_VIDEOS:
				fileNameKey = "name";
				break;
			default:
				// An unknown type gives a null key, and optString then yields null, so the default
				// name is used.
				fileNameKey = null;
				break;
		}

		// Retrieve the file name from the metadata
		String fileName = metadata.optString( fileNameKey, null );

		// If no filename was specified, use the system defaults
		if ( fileName == null ) {
			fileName = MediaUtils.getAttachmentFileName();
		}

		// Create the file from the data previously read
		try {
			if ( !isInsideFolder( vlfFolder, fileName ) ) {
				throw new IOException( "Invalid attachment file name: " + fileName );
			}

			MediaUtils.createFileFromStream( vlfFolder, fileName, stream );

			// The type is stored by its ordinal, so reordering ShareType changes what older rows
			// mean.
			fragment.database.insertMessage( attachmentType.ordinal(), vlfFolder.getPath(), sender,
					DateFormat.getMediumDateFormat( fragment.mainApp ).format( new Date() ), new Date().getTime() );
		}
		catch (Exception e) {
			e.printStackTrace();

			fragment.showDiskError();
		}

		// The UI refresh runs on every path, including failures, so the spinner and list are
		// always reset.
		postUiUpdate();
		fragment.dismissProgress();
	}
}
