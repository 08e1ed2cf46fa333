/*
 * Asks the user to confirm deleting one inbox row. On OK it hands the work to DeleteRunnable,
 * which reads this listener's holder, adapter and context. Cancel runs a NoOpRunnable. Touching
 * outside the dialog also cancels it, so only the OK button leads to a delete.
 */
package com.weltatia.inbox;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.weltatia.R;
import com.weltatia.app.CancelAndRunListener;
import com.weltatia.app.DismissAndRunListener;
import com.weltatia.utils.DialogHelper;

final class DeleteClickListener implements View.OnClickListener {
	final InboxAdapter adapter;
	final ItemViewHolder holder;
	/**
	 * Kept for DeleteWorker, which clears this context's external cache directory once the row's
	 * entry and metadata file are gone.
	 */
	final Context context;

	DeleteClickListener(InboxAdapter adapter, ItemViewHolder holder, Context context) {
		this.adapter = adapter;
		this.holder = holder;
		this.context = context;
	}

	@Override
	public final void onClick(View clicked) {
		String title = adapter.activity.getString(R.string.label_confirm_delete);
		String message = adapter.activity.getString(R.string.message_are_you_sure_to_delete);
		Activity activity = adapter.activity;
		DeleteRunnable yes = new DeleteRunnable(this);
		NoOpRunnable no = new NoOpRunnable();
		AlertDialog.Builder builder = DialogHelper.newBuilder(activity);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(android.R.string.ok, new DismissAndRunListener(yes));
		builder.setNegativeButton(R.string.label_cancel, new CancelAndRunListener(no));
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}
}
