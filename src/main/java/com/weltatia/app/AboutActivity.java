/*
 * Shows the about screen, whose layout and button field RoboGuice fills in during super.onCreate.
 * The settings button is wired to FinishClickListener and the privacy button to
 * AboutTermsListener. onStart and onStop report the span while the screen is visible to
 * EasyTracker.
 */
package com.weltatia.app;

import android.annotation.TargetApi;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.widget.Button;

import com.google.analytics.tracking.android.EasyTracker;
import com.weltatia.R;

import roboguice.activity.RoboActivity;
import roboguice.inject.ContentView;
import roboguice.inject.ContextSingleton;
import roboguice.inject.InjectView;
import com.weltatia.utils.ViewHelper;

@ContentView(R.layout.about)
@ContextSingleton
public class AboutActivity extends RoboActivity
{
	@InjectView(R.id.btn_settings)
	Button btnSettings;

	/**
	 * Called when the activity is first created.
	 */
	@TargetApi(16)
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// btnSettings can be used here only because super.onCreate has already set the content
		// view and injected the fields.
		ViewHelper.setBackground(btnSettings,getResources().getDrawable( R.drawable.icon_home_ab ));
		
		btnSettings.setOnClickListener( new FinishClickListener(this) );
		
		Button privacybtn = (Button)this.findViewById(R.id.privacy_btn);
		privacybtn.setOnClickListener(new AboutTermsListener(this));
		// The stub view gets a horizontal three-color gradient built in code; the first and last
		// colors are the same, so both edges match.
		ViewHelper.setBackground(findViewById(R.id.stubview),new GradientDrawable(
				GradientDrawable.Orientation.RIGHT_LEFT,
				new int[] { 0x00000000, 0xFFFF0000, 0x00000000 } ));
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
