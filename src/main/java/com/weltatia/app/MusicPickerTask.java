/*
 * Loads tracks through loadTracks on an AsyncTask worker thread, with progress shown from
 * onPreExecute until onPostExecute. The list is bound through a MusicListAdapter given the
 * activity, so play buttons can use its player. This task then handles row taps, wrapping the
 * tapped holder in a MusicClickTask for runInBackground.
 */
package com.weltatia.app;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;

import com.weltatia.R;

import java.util.ArrayList;

final class MusicPickerTask extends AsyncTask implements AdapterView.OnItemClickListener {
  final MusicPickerActivity activity;
  
  @Override
  protected final Object doInBackground(Object[] params) {
    return activity.loadTracks();
  }

  @SuppressWarnings("unchecked")
  @Override
  protected final void onPostExecute(Object result) {
    ArrayList<TrackItem> tracks = (ArrayList<TrackItem>)result;
    activity.dismissProgress();

    // If adapter setup throws, a loading-error message is shown; click handling is installed
    // either way.
    try {
      activity.listView.setAdapter(new MusicListAdapter(activity, activity.getApplicationContext(), tracks));
      activity.listView.setEmptyView(activity.empty);
    } catch (Exception exception) {
      activity.application.showMessage(activity.getString(R.string.error_loading_content));
    }

    activity.listView.setClickable(true);
    activity.listView.setOnItemClickListener(this);
  }

  @Override
  protected final void onPreExecute() {
    super.onPreExecute();
    activity.showProgress();
  }

  public final void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
    final MusicViewHolder holder = (MusicViewHolder) view.getTag();
    activity.application.runInBackground(new MusicClickTask(this, holder));
  }
  
  MusicPickerTask(MusicPickerActivity activity) { this.activity = activity; }
}
