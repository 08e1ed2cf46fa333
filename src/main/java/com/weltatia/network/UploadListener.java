package com.weltatia.network;

import com.weltatia.inbox.SendFragment;
import com.weltatia.inbox.UploadFailureRunnable;

/**
 * Forwards upload failures to the UI thread of the fragment's activity; messages are dropped while
 * it has none.
 */
public final class UploadListener {

	public final SendFragment activity;

	public UploadListener(SendFragment activity) {
		this.activity = activity;
	}

    public final void notifyError(String message) {
		if (activity.activity != null) {
			activity.activity.runOnUiThread(new UploadFailureRunnable(this, message));
		}
    }

}
