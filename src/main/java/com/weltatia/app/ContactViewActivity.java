/*
 * Shows contacts from the vCard bytes passed in the intent's "content-file" extra. Those bytes go
 * to ContactParseTask through the application's runInBackground, and list taps go to
 * ContactItemClickListener.
 */
package com.weltatia.app;

import android.os.Bundle;

import com.google.analytics.tracking.android.EasyTracker;

public class ContactViewActivity extends ListActivity
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		byte[] vCardData = this.getIntent().getByteArrayExtra("content-file");
		
		application.runInBackground(new ContactParseTask(this,vCardData));
		listView.setOnItemClickListener( new ContactItemClickListener(this));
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
}
