/*
 * Starts a share only while connected: the prompt text is loaded and InfoDialogRunnable runs in
 * the background, which posts SharePopupRunnable to the UI thread; offline, the main activity
 * shows its no-connection notice.
 */
package com.weltatia.inbox;

import android.view.View;
import android.view.View.OnClickListener;

import com.weltatia.R;
import com.weltatia.app.MainActivity;

/**
 * Click listener for the share buttons.
 */
final class ShareClickListener implements OnClickListener {
	final ShareFragment fragment;

	ShareClickListener(final ShareFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View clicked) {
		if (fragment.connectivityMonitor.isConnected()) {
			String title = fragment.activity.getString(R.string.title_info_needed);
			String text = fragment.activity.getString(R.string.text_summary_info_needed);
			// The sender must be set before SharePopupRunnable reads it.
			fragment.sender = fragment.settings.getFullName();
			fragment.mainApp.runInBackground(new InfoDialogRunnable(this, title, text));
		} else {
			((MainActivity) (fragment.getActivity())).showNoConnection();
		}
	}
}
