/*
 * Imports a received contact card into the device contacts. The card bytes are read from the
 * attachment file in the row's folder, wrapped as a text reader and saved by ContactImporter
 * through the adapter's activity. A message then tells the user whether the save worked.
 */
package com.weltatia.inbox;

import android.view.View;

import com.weltatia.R;
import com.weltatia.contacts.ContactImporter;
import com.weltatia.utils.AttachmentHelper;
import com.weltatia.utils.MediaUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

final class SaveContentClickListener implements View.OnClickListener {
	private InboxAdapter adapter;
	private ItemViewHolder holder;

	SaveContentClickListener( final InboxAdapter adapter, final ItemViewHolder holder ) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final void onClick( final View v ) {
		Object vlfPath = holder.thumbnail.getTag();
		// The thumbnail tag holds the row's storage folder; the file name inside it comes from
		// MediaUtils.
		String vlfFullPath = vlfPath + "/" + MediaUtils.getAttachmentFileName();
		AttachmentHelper actions = adapter.actions;

		// An attachment that cannot be read or holds no card fails here too, and the user is told.
		try {
			byte[] content = AttachmentHelper.extractVcardBytes( vlfFullPath );

			ByteArrayInputStream stream = new ByteArrayInputStream( content );
			// InputStreamReader without a charset decodes with the platform default.
			BufferedReader reader = new BufferedReader( new InputStreamReader( stream ) );

			new ContactImporter( reader ).save( actions.activity );
			actions.mainApp.showMessage( actions.context.getString( R.string.message_content_saved ) );
		}
		catch (Exception e) {
			e.printStackTrace();
			// Any exception, from reading or from importing, ends here with the generic failure
			// message.
			actions.mainApp.showMessage( actions.context.getString( R.string.error_unable_to_complete_action ) );
		}
	}
}
