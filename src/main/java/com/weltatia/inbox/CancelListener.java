package com.weltatia.inbox;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

/**
 * Dismisses the fragment's progress indicator when a dialog is cancelled.
 */
final class CancelListener implements OnCancelListener {
	private BaseFragment fragment;

	CancelListener(final BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCancel(final DialogInterface dialog) {
		// Cancelling the dialog also clears any progress indicator, so none is left spinning.
		fragment.dismissProgress();
	}
}
