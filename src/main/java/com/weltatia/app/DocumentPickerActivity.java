/*
 * Lists files from the public downloads directory for picking under a documents title bar.
 * onCreate starts DocumentPickerTask with this activity. loadDocuments turns each file that
 * MediaUtils.listDocuments returns into a FileEntry with a file URI, name, MIME type and byte
 * length, then sorts the entries. showProgress and dismissProgress share progressDialog, so only
 * one dialog is kept.
 */
package com.weltatia.app;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.inject.Inject;
import com.weltatia.R;
import com.weltatia.utils.MediaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.weltatia.utils.ViewHelper;

public class DocumentPickerActivity extends ListActivity
{
	@Inject
	Context context;

	DialogInterface.OnCancelListener cancelListener;
	Dialog progressDialog;


	public DocumentPickerActivity()
	{
		cancelListener = new DocumentPickerCancelListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if ( this.titlebar != null)
		{
			ViewHelper.setBackground(this.titlebar,getResources().getDrawable( R.drawable.titlebar_documents ));
			this.titlebar.setText(getString(R.string.title_documents));
		}
		
		new DocumentPickerTask(this).execute();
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

	// Lists the files in the public downloads directory
	static ArrayList<FileEntry> loadDocuments()
	{
		ArrayList<FileEntry> documents = new ArrayList<FileEntry>();
		List<File> files = MediaUtils.listDocuments(Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
		// An empty result skips the loop; the empty list is still sorted and returned.
		if (files.size() > 0)
		{
			for (File file : files)
			{
				FileEntry document = new FileEntry();
				document.uri = MediaUtils.toFileUri(file.getAbsolutePath());
				document.title = file.getName();
				// The absolute path is used for the URI and the MIME lookup, while title keeps
				// only the file's own name, e.g. "report.pdf".
				document.mimeType = MediaUtils.getMimeType(file.getAbsolutePath());
				document.size = file.length();
				documents.add(document);
			}
		}
		Collections.sort(documents, new UriNameComparator());
		return documents;
	}

	final void showProgress()
	{
		// Dismissing first keeps only the newest dialog referenced.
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
