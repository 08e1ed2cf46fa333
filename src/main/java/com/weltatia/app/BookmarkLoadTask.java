/*
 * Loads bookmarks off the UI thread through the activity's loadBookmarks, then binds them to the
 * activity's list with a BookmarkAdapter and sets the empty view. The progress indicator is shown
 * in onPreExecute and dismissed in onPostExecute. The task also registers itself as the click
 * listener. A tap passes the row's BookmarkViewHolder to BookmarkClickTask.
 */
package com.weltatia.app;

import android.os.AsyncTask;
import android.view.View;
import android.widget.AdapterView;

import com.weltatia.R;

import java.util.ArrayList;

final class BookmarkLoadTask extends AsyncTask implements AdapterView.OnItemClickListener {
	final BookmarkPickerActivity activity;
	
	BookmarkLoadTask(BookmarkPickerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected final Object doInBackground(Object[] params) {
		return this.activity.loadBookmarks();
	}

	@Override
	protected final void onPostExecute(Object loaded) {
		// The unchecked cast assumes loadBookmarks returns an ArrayList of BookmarkInfo.
		ArrayList<BookmarkInfo> list = (ArrayList<BookmarkInfo>) loaded;
		this.activity.dismissProgress();
		
		try {
			this.activity.listView.setAdapter(new BookmarkAdapter(this.activity.getApplicationContext(), list));
			this.activity.listView.setEmptyView(this.activity.empty);
		} catch (Exception e) {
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
		// The tag is the holder that BookmarkAdapter stored when it inflated the row.
		BookmarkViewHolder item = (BookmarkViewHolder) view.getTag();
		this.activity.application.runInBackground(new BookmarkClickTask(this, item));
	}
	
}
