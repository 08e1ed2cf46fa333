/*
 * Play-button handler that opens the row's ringtone in the picker activity's player.
 */
package com.weltatia.app;

import android.view.View;

final class RingtonePlayListener implements View.OnClickListener {

	private RingtoneAdapter adapter;
	private RingtoneItem item;

	RingtonePlayListener(RingtoneAdapter adapter, RingtoneItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	public final void onClick(View v) {
		// getPath keeps only the uri's path part, without scheme or authority.
		adapter.activity.player.openFile(item.uri.getPath(), item.mimeType);
	}

}
