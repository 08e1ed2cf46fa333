/*
 * Dialog button handler. It dismisses the dialog, runs the optional callback (a null callback is
 * skipped), then starts the given intent from the activity. This order means the callback always
 * finishes before the new activity is launched.
 */
package com.weltatia.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

public final class DialogActionListener implements DialogInterface.OnClickListener {
	private Activity activity;
	private Intent intent;
	private Runnable callback;
	
	public DialogActionListener(Runnable callback, Activity activity, Intent intent) {
		this.callback = callback;
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (this.callback != null) this.callback.run();
		this.activity.startActivity(this.intent);
	}
}
