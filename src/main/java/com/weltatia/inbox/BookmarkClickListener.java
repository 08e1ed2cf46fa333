/*
 * Asks the system to add a browser bookmark, using the row's name text as the title and its detail
 * text as the URL, and starts the request from the adapter's activity.
 */
package com.weltatia.inbox;

import android.content.Intent;
import android.provider.Browser;
import android.view.View;

import com.weltatia.utils.AttachmentHelper;

final class BookmarkClickListener implements View.OnClickListener {
	private InboxAdapter adapter;
	private ItemViewHolder holder;

	BookmarkClickListener( final InboxAdapter adapter, final ItemViewHolder holder ) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final void onClick( final View v ) {
		// Reads the text currently displayed, so the bookmark matches what the row shows rather
		// than stored metadata.
		String urlTitle = holder.nameText.getText().toString();
		String urlValue = holder.detailText.getText().toString();
		AttachmentHelper actions = adapter.actions;

		Intent intent = new Intent( "android.intent.action.INSERT", Browser.BOOKMARKS_URI );
		intent.putExtra( "title", urlTitle );
		intent.putExtra( "url", urlValue );
		actions.activity.startActivity( intent );
	}
}
