/*
 * Runs on the UI thread and takes one of three paths. A stored sender name of four or more
 * characters goes straight to fragment.onResult, and the source list opens. If settings say a full
 * name is needed, a name prompt is shown and the method returns without opening the list.
 * Otherwise the list opens at once.
 */
package com.weltatia.inbox;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.weltatia.R;
import com.weltatia.app.MinLengthShowListener;
import com.weltatia.app.MinLengthTextWatcher;
import com.weltatia.app.TextPromptClickListener;
import com.weltatia.app.TextPromptDismissListener;
import com.weltatia.utils.DialogHelper;

/**
 * Asks for the sender's name when none long enough is stored, then shows the source list.
 */
final class SharePopupRunnable implements Runnable {
	SharePopupRunnable(final InfoDialogRunnable info) {
		this.info = info;
	}

	private InfoDialogRunnable info;

	@Override
	public final void run() {
		ShareFragment fragment = info.listener.fragment;

		// a stored sender name of at least four characters is taken as is
		if (fragment.sender != null && fragment.sender.length() >= 4) {
			fragment.onResult(fragment.sender);
		} else if (fragment.settings.needsFullName()) {
			Activity activity = fragment.activity;
			// A stored name that is too short is still put in the field as a starting value.
			String sender = fragment.sender;
			View view = LayoutInflater.from(activity).inflate(R.layout.share_popup, null);
			AlertDialog.Builder builder = DialogHelper.newBuilder(activity);
			builder.setTitle(info.title);
			builder.setMessage(info.message);
			builder.setView(view);
			EditText nameEntry = (EditText) view.findViewById(R.id.from_entry);
			if (sender != null) {
				nameEntry.setText(sender);
			}
			// One listener serves both the OK and cancel buttons and gets the entry field and
			// fragment.
			TextPromptClickListener clickListener = new TextPromptClickListener(nameEntry, fragment);
			builder.setPositiveButton(android.R.string.ok, clickListener);
			builder.setNegativeButton(R.string.label_cancel, clickListener);
			// AlertDialog.Builder.setOnDismissListener exists from API 17, so it is set only on
			// releases above Jelly Bean.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
				builder.setOnDismissListener(new TextPromptDismissListener(nameEntry, fragment));
			}
			AlertDialog dialog = builder.create();
			// Both listeners are tied to the built dialog and the entry, so they can only be added
			// after create().
			nameEntry.addTextChangedListener(new MinLengthTextWatcher(dialog, nameEntry));
			dialog.setOnShowListener(new MinLengthShowListener(dialog, nameEntry));
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			return;
		}
		fragment.showSourceDialog();
	}

}
