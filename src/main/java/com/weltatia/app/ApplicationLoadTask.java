/*
 * Loads the application list off the UI thread through the activity's loadApplications, then binds
 * it to the activity's list on the UI thread. Progress is shown in onPreExecute and dismissed in
 * onPostExecute. The task also serves as the list's click listener. A tap hands the row's holder
 * to ApplicationIconTask on the application's background runner, so the icon is encoded away from
 * the UI thread.
 */
package com.weltatia.app;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;

import com.weltatia.R;

import java.util.ArrayList;

final class ApplicationLoadTask extends AsyncTask implements AdapterView.OnItemClickListener {
	final ApplicationPickerActivity activity;
	
	ApplicationLoadTask(ApplicationPickerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		return this.activity.loadApplications();
	}

	@Override
	protected final void onPostExecute(Object loaded) {
		// The unchecked cast assumes loadApplications returns an ArrayList of ApplicationInfo.
		ArrayList<ApplicationInfo> list = (ArrayList<ApplicationInfo>) loaded;
		this.activity.dismissProgress();
		
		try {
			this.activity.listView.setAdapter(new ItemAdapter(this.activity.getApplicationContext(), list));
			this.activity.listView.setEmptyView(this.activity.empty);
		} catch (Exception e) {
			// A failure while building the adapter only shows the generic loading error; the list
			// is still made clickable below.
			this.activity.application.showMessage(this.activity.getString(R.string.error_loading_content));
		}
		
		this.activity.listView.setClickable(true);
		this.activity.listView.setOnItemClickListener(this);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		this.activity.showProgress();
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// The row tag must be an ItemHolder set by the adapter, or this cast throws.
		ItemHolder item = (ItemHolder) view.getTag();
		// The result is later delivered on the UI thread by ApplicationResultDelivery.
		this.activity.application.runInBackground(new ApplicationIconTask(this, item));
	}
	
}
