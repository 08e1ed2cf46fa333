/*
 * Carries unlock errors to the sending fragment: notifyError runs an UnlockFailureRunnable on the
 * UI thread, and drops the message when the fragment has no activity.
 */
package com.weltatia.network;

import com.weltatia.inbox.SendFragment;
import com.weltatia.inbox.UnlockFailureRunnable;

public final class UnlockListener {

	public final SendFragment fragment;

	public UnlockListener(SendFragment fragment) {
		this.fragment = fragment;
	}

	public final void notifyError(String message) {
		if (fragment.activity != null) {
			fragment.activity.runOnUiThread(new UnlockFailureRunnable(this, message));
		}
	}

}
