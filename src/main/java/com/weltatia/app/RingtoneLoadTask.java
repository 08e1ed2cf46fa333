/*
 * Loads ringtones off the UI thread while a progress dialog shows, dismissing it afterwards. It
 * then fills the activity's list with a RingtoneAdapter and becomes the list's click listener. A
 * click hands the row's RingtoneHolder to RingtoneSelectTask on a background runner, which ends
 * the activity with that ringtone.
 */
package com.weltatia.app;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;

import com.weltatia.R;

import java.util.ArrayList;

final class RingtoneLoadTask extends AsyncTask implements AdapterView.OnItemClickListener {

	/**
	 * Package-visible so RingtoneSelectTask and RingtoneResultRunnable reach the activity through
	 * this task.
	 */
	final RingtonePickerActivity activity;

	RingtoneLoadTask(RingtonePickerActivity activity) {
		super();
		this.activity = activity;
	}

	protected final Object doInBackground(Object[] params) {
		return RingtonePickerActivity.loadRingtones(activity);
	}

	protected final void onPostExecute(Object result) {
		// Unchecked cast: loadRingtones must return an ArrayList of RingtoneItem.
		final ArrayList<RingtoneItem> list = (ArrayList<RingtoneItem>)result;

		activity.dismissDialog();

		// Adapter errors are shown as a message; the list still gets the click listener below.
		try {
			activity.listView.setAdapter(new RingtoneAdapter(activity, activity.getApplicationContext(), list));
			activity.listView.setEmptyView(activity.empty);

		} catch (Exception e) {
			activity.application.showMessage(activity.getString(R.string.error_loading_content));
		}

		activity.listView.setClickable(true);
		activity.listView.setOnItemClickListener(this);
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		RingtonePickerActivity.showProgressDialog(activity);
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tag is the holder set in RingtoneAdapter.getView.
		final RingtoneHolder holder = (RingtoneHolder)view.getTag();

		activity.application.runInBackground(new RingtoneSelectTask(this, holder));
	}

}
