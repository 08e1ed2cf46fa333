/*
 * Hides the bookmark picker's progress indicator when the dialog it is attached to is cancelled.
 */
package com.weltatia.app;

import android.content.DialogInterface;

final class BookmarkCancelListener implements DialogInterface.OnCancelListener {
	private BookmarkPickerActivity activity;
	
	BookmarkCancelListener(BookmarkPickerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		this.activity.dismissProgress();
	}
}
