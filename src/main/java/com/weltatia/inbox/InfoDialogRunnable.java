package com.weltatia.inbox;

/**
 * The Class InfoDialogRunnable.
 */
final class InfoDialogRunnable implements Runnable {
	
	/** The title. */
	final String title;
	
	/** The text. */
	final String message;

	/** The click listener. */
	final ShareClickListener listener;

	/**
	 * Instantiates a new info dialog runnable.
	 *
	 * @param clickListener the click listener
	 * @param mTitle the m title
	 * @param mText the m text
	 */
	InfoDialogRunnable(
			final ShareClickListener clickListener, final String mTitle,
			final String mText) {
		listener = clickListener;
		title = mTitle;
		message = mText;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		// The dialog must be built on the UI thread, so the work is posted to the activity.
		listener.fragment.activity.runOnUiThread(new SharePopupRunnable(this));

	}
}
