package com.weltatia.inbox;

import android.view.View;

import com.weltatia.utils.AttachmentHelper;
import com.weltatia.utils.DocumentSaveTask;

/**
 * Same flow as SendFileClickListener, but it runs DocumentSaveTask on the item file instead: the file
 * is copied into the public Documents folder and registered.
 */
final class SendEntryClickListener implements View.OnClickListener {
	private InboxAdapter adapter;
	private ItemViewHolder holder;

	SendEntryClickListener( final InboxAdapter adapter, final ItemViewHolder holder ) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final void onClick( final View v ) {
		adapter.markSeen( holder.rowId );
		holder.overlay.setVisibility( View.GONE );

		// The path is "<folder tag>/<metadata name>", and the mime type is an empty string when it
		// is absent.
		String fullPath = holder.thumbnail.getTag() + "/" + holder.metadata.optString( "name" );
		String mimeType = holder.metadata.optString( "mime" );
		AttachmentHelper actions = adapter.actions;

		actions.showWaitDialog();
		actions.mainApp.runInBackground( new DocumentSaveTask( actions, fullPath, mimeType ) );
	}
}
