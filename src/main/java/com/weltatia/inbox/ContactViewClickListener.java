/*
 * Opens a received contact card. The row is marked seen and its overlay hidden, the card bytes are
 * read from the attachment file in the row's folder, and they go to ContactViewActivity as the
 * "content-file" extra.
 */
package com.weltatia.inbox;

import android.content.Intent;
import android.view.View;

import com.weltatia.app.ContactViewActivity;
import com.weltatia.utils.AttachmentHelper;
import com.weltatia.utils.MediaUtils;

final class ContactViewClickListener implements View.OnClickListener {
	private InboxAdapter adapter;
	private ItemViewHolder holder;

	ContactViewClickListener( final InboxAdapter adapter, final ItemViewHolder holder ) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final void onClick( final View v ) {
		adapter.markSeen( holder.rowId );
		holder.overlay.setVisibility( View.GONE );

		// The thumbnail tag holds the row's storage folder, and the attachment file name inside it
		// comes from MediaUtils.
		Object vlfPath = holder.thumbnail.getTag();
		String vlfFullPath = vlfPath + "/" + MediaUtils.getAttachmentFileName();
		AttachmentHelper actions = adapter.actions;
		byte[] content = AttachmentHelper.extractVcardBytes( vlfFullPath );

		Intent intent = new Intent();
		intent.putExtra( "content-file", content );
		intent.setClass( actions.activity, ContactViewActivity.class );
		actions.activity.startActivity( intent );
	}
}
