/*
 * Lists the browser's bookmarks for picking under a bookmarks title bar. onCreate starts
 * BookmarkLoadTask with this activity. loadBookmarks queries the browser bookmarks provider for
 * title and URL. showProgress and dismissProgress share progressDialog, so only one dialog is kept
 * at a time, and it is cancelled through the listener made in the constructor.
 */
package com.weltatia.app;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.Browser;

import com.google.analytics.tracking.android.EasyTracker;
import com.weltatia.R;

import java.util.ArrayList;
import java.util.Collections;
import com.weltatia.utils.ViewHelper;

public class BookmarkPickerActivity extends ListActivity
{

	DialogInterface.OnCancelListener cancelListener;
	Dialog progressDialog;

	public BookmarkPickerActivity()
	{
		cancelListener = new BookmarkCancelListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if ( this.titlebar != null)
		{
			ViewHelper.setBackground(this.titlebar,getResources().getDrawable( R.drawable.titlebar_bookmarks ));
			this.titlebar.setText(getString(R.string.title_bookmarks));
		}
		new BookmarkLoadTask(this).execute();
		
	}
	
	@Override
	public void onStart() 
	{
	    super.onStart();
	    EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	public void onStop() 
	{
	    super.onStop();
	    EasyTracker.getInstance(this).activityStop(this);
	}

	final ArrayList<BookmarkInfo> loadBookmarks()
	{
		ArrayList<BookmarkInfo> bookmarks = new ArrayList<BookmarkInfo>();
		String[] projection = new String[] { "title", "url" };
		// Only rows flagged as bookmarks that have a URL are returned, so history entries and rows
		// without an address are left out.
		Cursor cursor = getContentResolver().query(Browser.BOOKMARKS_URI, projection,
				"bookmark = 1 AND url IS NOT NULL", null, null);
		// When the provider returns no cursor, the list stays empty but is still sorted and
		// returned.
		if (cursor != null)
		{
			// The cursor is managed by the activity while it is read, then closed here.
			startManagingCursor(cursor);
			while (cursor.moveToNext())
			{
				// Column indexes are looked up by name for each row, so they do not depend on the
				// projection order.
				String title = cursor.getString(cursor.getColumnIndex("title"));
				String url = cursor.getString(cursor.getColumnIndex("url"));
				BookmarkInfo bookmark = new BookmarkInfo();
				bookmark.title = title;
				bookmark.url = url;
				bookmarks.add(bookmark);
			}
			stopManagingCursor(cursor);
			cursor.close();
		}
		Collections.sort(bookmarks, new BookmarkTitleComparator());
		return bookmarks;
	}

	final void showProgress()
	{
		dismissProgress();
		progressDialog = ProgressHud.showProgress(activity, getString(R.string.message_please_wait), cancelListener);
	}

	final void dismissProgress()
	{
		if (progressDialog != null)
		{
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
