/*
 * Carries upload errors to the sending fragment: notifyError runs an UploadFailureRunnable on the
 * UI thread, and the message is dropped when the fragment has no activity.
 */
package com.weltatia.network;

import com.weltatia.inbox.SendFragment;
import com.weltatia.inbox.UploadFailureRunnable;

public final class UploadListener {

	public final SendFragment fragment;

	public UploadListener(SendFragment fragment) {
		this.fragment = fragment;
	}

    public final void notifyError(String message) {
		if (fragment.activity != null) {
			fragment.activity.runOnUiThread(new UploadFailureRunnable(this, message));
		}
    }

}
