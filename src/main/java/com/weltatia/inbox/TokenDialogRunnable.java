/*
 * Given to the no-connection dialog; running it only dismisses the fragment's current dialog.
 */
package com.weltatia.inbox;

final class TokenDialogRunnable implements Runnable {
	private InboxFragment fragment;

	TokenDialogRunnable( final InboxFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.dismissDialog();
	}
}
