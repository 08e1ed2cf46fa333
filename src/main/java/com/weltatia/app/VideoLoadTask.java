/*
 * Loads videos off the UI thread while a progress dialog shows, then fills the activity's list
 * with a VideoAdapter and listens for row clicks. A click passes the row's VideoHolder to
 * VideoSelectTask on a background runner, which ends the activity with that video.
 */
package com.weltatia.app;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;

import com.weltatia.R;

import java.util.ArrayList;

final class VideoLoadTask extends AsyncTask implements AdapterView.OnItemClickListener {

	/**
	 * Package-visible so VideoSelectTask and VideoResultRunnable reach the activity through this
	 * task.
	 */
	final VideoPickerActivity activity;

	VideoLoadTask(VideoPickerActivity activity) {
		super();
		this.activity = activity;
	}

	protected final Object doInBackground(Object[] params) {
		return VideoPickerActivity.loadVideos(activity);
	}

	protected final void onPostExecute(Object result) {
		// Unchecked cast: loadVideos must return an ArrayList of VideoItem.
		final ArrayList<VideoItem> list = (ArrayList<VideoItem>)result;

		activity.dismissDialog();

		// Adapter errors are shown as a message; the click listener below is still set.
		try {
			activity.listView.setAdapter(new VideoAdapter(activity.getApplicationContext(), list));
			activity.listView.setEmptyView(activity.empty);

		} catch (Exception e) {
			activity.application.showMessage(activity.getString(R.string.error_loading_content));
		}

		activity.listView.setClickable(true);
		activity.listView.setOnItemClickListener(this);
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		VideoPickerActivity.showProgressDialog(activity);
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		System.gc();

		// The tag is the holder set in VideoAdapter.getView.
		final VideoHolder holder = (VideoHolder)view.getTag();

		activity.application.runInBackground(new VideoSelectTask(this, holder));
	}

}
