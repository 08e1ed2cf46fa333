package com.weltatia.inbox;

import android.view.View;

import com.weltatia.utils.AttachmentHelper;
import com.weltatia.utils.DocumentOpenTask;

/**
 * Opens a received file: it marks the item seen, then copies the stored file to the cache and
 * opens the copy.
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
		adapter.markSeen( holder.rowId );
		holder.overlay.setVisibility( View.GONE );

		Object folderPath = holder.thumbnail.getTag();
		// The file path is the item folder from the thumbnail tag joined with the metadata "name";
		// a missing name gives an empty string.
		String fullPath = folderPath + "/" + holder.metadata.optString( "name" );
		String mimeType = holder.metadata.optString( "mime" );
		AttachmentHelper actions = adapter.actions;

		actions.showWaitDialog();
		actions.mainApp.runInBackground( new DocumentOpenTask( actions, fullPath, mimeType ) );
	}
}
