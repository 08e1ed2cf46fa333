package com.weltatia.inbox;

import android.view.View;

import com.weltatia.utils.AttachmentHelper;
import com.weltatia.utils.SendFileTask;

/**
 * Re-sends a received file: it marks the item seen, then starts a send task on the stored file.
 */
final class SendFileClickListener implements View.OnClickListener {
	private InboxAdapter adapter;
	private ItemViewHolder holder;

	SendFileClickListener( final InboxAdapter adapter, final ItemViewHolder holder ) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final void onClick( final View v ) {
		adapter.markSeen( holder.position );
		holder.overlay.setVisibility( View.GONE );

		Object FolderPath = holder.thumbnail.getTag();
		// The file path is the item folder from the thumbnail tag joined with the metadata "name";
		// a missing name gives an empty string.
		String fullPath = FolderPath + "/" + holder.metadata.optString( "name" );
		String mimeType = holder.metadata.optString( "mime" );
		AttachmentHelper actions = adapter.actions;

		actions.prepare();
		actions.mainApp.execute( new SendFileTask( actions, fullPath, mimeType ) );
	}
}
