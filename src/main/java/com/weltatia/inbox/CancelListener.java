package com.weltatia.inbox;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

/**
 * Dismisses the fragment's progress indicator when a dialog is cancelled.
 */
final class CancelListener implements OnCancelListener {

	/** The fragment. */
	private BaseFragment fragment;

	/**
	 * Instantiates a new cancel listener.
	 *
	 * @param mFragment the m fragment
	 */
	CancelListener(final BaseFragment mFragment) {
		fragment = mFragment;
	}

	/* (non-Javadoc)
	 * @see android.content.DialogInterface.OnCancelListener#onCancel(android.content.DialogInterface)
	 */
	@Override
	public final void onCancel(final DialogInterface dialog) {
		// Cancelling the dialog also clears any progress indicator, so none is left spinning.
		fragment.dismissProgress();
	}
}
