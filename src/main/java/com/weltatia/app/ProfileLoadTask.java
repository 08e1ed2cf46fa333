/*
 * Loads profile data off the UI thread while a progress dialog shows, then fills the activity's
 * list and waits for a row click. onPreExecute shows the dialog and doInBackground loads the data.
 * onPostExecute dismisses the dialog, sets the adapter and empty view, and registers this task as
 * the click listener. A click passes the row's ProfileHolder to ProfileIconEncoder on the
 * application's background runner.
 */
package com.weltatia.app;

import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import com.weltatia.R;

import java.util.ArrayList;

final class ProfileLoadTask extends AsyncTask implements AdapterView.OnItemClickListener {

	/**
	 * Package-visible so ProfileIconEncoder and ProfileResultRunnable can reach the activity
	 * through this task.
	 */
	final ProfilePickerActivity activity;

	ProfileLoadTask(ProfilePickerActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Runs off the UI thread; SDK level below 14 lists the contacts, 14 and up reads the owner's
	 * profile.
	 */
	protected final Object doInBackground(Object[] params) {
		if (Build.VERSION.SDK_INT < 14) {
			return ProfilePickerActivity.loadContacts(activity);
		} else {
			return ProfilePickerActivity.loadProfile(activity);
		}
	}

	protected final void onPostExecute(Object result) {
		// The loader's result is cast to a raw ArrayList and passed to the adapter unchanged.
		final ArrayList list = (ArrayList) result;

		activity.dismissDialog();

		// A failure while building or attaching the adapter becomes an error message instead of a
		// crash; the click wiring below still runs.
		try {
			activity.listView.setAdapter(new ApplicationListAdapter(activity.getApplicationContext(), list));
			activity.listView.setEmptyView(activity.empty);

		} catch (Exception e) {
			activity.application.showMessage(activity.getString(R.string.error_loading_content));
		}

		// Clicks are wired up only once loading has finished and the dialog is gone.
		activity.listView.setClickable(true);
		activity.listView.setOnItemClickListener(this);
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		ProfilePickerActivity.showProgressDialog(activity);
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tag is the ProfileHolder set when the row was bound; it carries the values that go
		// into the result.
		final ProfileHolder holder = (ProfileHolder)view.getTag();

		activity.application.runInBackground(new ProfileIconEncoder(this, holder));
	}

}
