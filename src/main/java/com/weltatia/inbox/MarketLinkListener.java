/*
 * Click handler for application rows, set on both the row and its install button. It marks the row
 * seen and opens the store page for the package name shown in the row's detail text.
 */
package com.weltatia.inbox;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.weltatia.R;
import com.weltatia.utils.AttachmentHelper;

final class MarketLinkListener implements View.OnClickListener {
	private InboxAdapter adapter;
	private ItemViewHolder holder;

	MarketLinkListener(InboxAdapter adapter, ItemViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final void onClick(View clicked) {
		adapter.markSeen(holder.rowId);
		holder.overlay.setVisibility(View.GONE);
		// The package name is read from the detail text as currently displayed, not from the
		// metadata, and goes into the market URI as it stands.
		String packageName = holder.detailText.getText().toString();
		AttachmentHelper helper = adapter.actions;
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setData(Uri.parse("market://details?id=" + packageName));
		// With no app for market links, the user is told the action cannot be completed.
		try {
			helper.activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			helper.mainApp.showMessage(helper.context.getString(R.string.error_unable_to_complete_action));
		}
	}
}
