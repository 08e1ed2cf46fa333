/*
 * Keeps the dialog's positive button enabled only while the entered text is exactly four
 * characters long, re-checking after every edit. The other two watcher callbacks do nothing.
 */
package com.weltatia.app;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

public final class PinEntryWatcher implements TextWatcher {

	private AlertDialog dialog;
	
	public PinEntryWatcher(AlertDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) { }
	
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) { }
	
	@Override
	public final void afterTextChanged(Editable edit) {
		// button1 is the AlertDialog's positive button, and it exists only once the dialog has
		// been shown.
		Button btnPositive = (Button) this.dialog.findViewById(android.R.id.button1);
		btnPositive.setEnabled(edit.length() == 4);
	}

}
