/*
 * Dismisses the video picker's dialog through the activity when that dialog is cancelled.
 */
package com.weltatia.app;

import android.content.DialogInterface;

final class VideoCancelListener implements DialogInterface.OnCancelListener {

	private VideoPickerActivity activity;

	VideoCancelListener(VideoPickerActivity activity) {
		this.activity = activity;
	}

	public final void onCancel(DialogInterface dialog) {
		activity.dismissDialog();
	}

}
