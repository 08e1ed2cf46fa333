/*
 * Runs as an AsyncTask. onPreExecute shows progress, doInBackground passes the activity's intent
 * to loadItems, and onPostExecute hides progress, sets an ImportListAdapter and installs this task
 * as the item click listener. A tap takes the ImportViewHolder from the row tag and pairs it with
 * this task in an ImportClickTask, which is run through runInBackground.
 */
package com.weltatia.app;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;

import com.weltatia.R;

import java.util.ArrayList;

/**
 * Loads the items shared by the launching intent in the background, then binds and
 * handles taps.
 */
final class ImportLoadTask extends AsyncTask implements AdapterView.OnItemClickListener {
  final ImportDataActivity activity;

  @Override
  protected final Object doInBackground(Object[] params) {
    return activity.loadItems(activity.getIntent());
  }

  @SuppressWarnings("unchecked")
  @Override
  protected final void onPostExecute(Object result) {
    ArrayList<ImportItem> items = (ArrayList<ImportItem>)result;
    activity.dismissProgress();

    // Adapter failures show the error_loading_content message, and the list still becomes
    // clickable afterwards.
    try {
      activity.listView.setAdapter(new ImportListAdapter(activity.getApplicationContext(), items));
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
    final ImportViewHolder holder = (ImportViewHolder) view.getTag();
    activity.application.runInBackground(new ImportClickTask(this, holder));
  }

  ImportLoadTask(ImportDataActivity activity) { this.activity = activity; }
}
