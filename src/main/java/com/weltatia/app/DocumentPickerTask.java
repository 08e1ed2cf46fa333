/*
 * Loads documents off the UI thread and binds them to the picker's list, also acting as the list's
 * tap handler. onPreExecute shows progress, doInBackground calls loadDocuments, and onPostExecute
 * hides progress and sets a DocumentListAdapter. A tap wraps the row's holder in a
 * DocumentClickTask.
 */
package com.weltatia.app;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;

import com.weltatia.R;

import java.util.ArrayList;

final class DocumentPickerTask extends AsyncTask implements AdapterView.OnItemClickListener {
  final DocumentPickerActivity activity;

  @Override
  protected final Object doInBackground(Object[] params) {
    return activity.loadDocuments();
  }

  @SuppressWarnings("unchecked")
  @Override
  protected final void onPostExecute(Object result) {
    ArrayList<FileEntry> documents = (ArrayList<FileEntry>)result;
    activity.dismissProgress();

    // If building or setting the adapter throws, an error message is shown instead, and the list
    // is still made clickable below.
    try {
      activity.listView.setAdapter(new DocumentListAdapter(activity.getApplicationContext(), documents));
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
    final DocumentViewHolder holder = (DocumentViewHolder) view.getTag();
    activity.application.runInBackground(new DocumentClickTask(this, holder));
  }

  DocumentPickerTask(DocumentPickerActivity activity) { this.activity = activity; }
}
