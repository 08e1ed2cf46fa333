package com.weltatia.inbox;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.weltatia.R;
import com.weltatia.utils.AttachmentHelper;

/**
 * Opens the bookmark by sending the row's description text as a VIEW intent.
 */
final class WebLinkListener implements View.OnClickListener {
	private InboxAdapter adapter;
	private ItemViewHolder holder;

	WebLinkListener(InboxAdapter adapter, ItemViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final void onClick(View clicked) {
		adapter.markSeen(holder.rowId);
		holder.overlay.setVisibility(View.GONE);
		// The text is parsed as a URI as it stands; if nothing handles it, the user is told the
		// action cannot be completed.
		String url = holder.detailText.getText().toString();
		AttachmentHelper helper = adapter.actions;
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setData(Uri.parse(url));
		try {
			helper.activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			helper.mainApp.showMessage(helper.context.getString(R.string.error_unable_to_complete_action));
		}
	}
}
