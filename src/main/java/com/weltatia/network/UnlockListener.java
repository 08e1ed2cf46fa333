package com.weltatia.network;

import com.weltatia.inbox.SendFragment;
import com.weltatia.inbox.UnlockFailureRunnable;

/**
 * Forwards unlock failures to the UI thread of the fragment's activity; messages are dropped while
 * it has none.
 */
public final class UnlockListener {

	public final SendFragment activity;

	public UnlockListener(SendFragment sendScreen) {
		this.activity = sendScreen;
	}

	public final void notifyError(String message) {
		if (activity.activity != null) {
			activity.activity.runOnUiThread(new UnlockFailureRunnable(this, message));
		}
	}

}
