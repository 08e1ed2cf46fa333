/*
 * Dismisses the ringtone picker's dialog through the activity when that dialog is cancelled, for
 * example with the back key.
 */
package com.weltatia.app;

import android.content.DialogInterface;

final class RingtoneCancelListener implements DialogInterface.OnCancelListener {

	private RingtonePickerActivity activity;

	RingtoneCancelListener(RingtonePickerActivity activity) {
		this.activity = activity;
	}

	public final void onCancel(DialogInterface dialog) {
		activity.dismissDialog();
	}

}
