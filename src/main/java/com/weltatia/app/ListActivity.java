/*
 * Base for the picker and import screens. RoboGuice fills in the activity, the application and the
 * list layout's views, which subclasses use for their title bar, list and progress dialogs.
 * onCreate gives the home button its icon and wires it to ListCloseListener. The shown subclasses
 * call super.onCreate before touching these views.
 */
package com.weltatia.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.weltatia.R;

import roboguice.activity.RoboActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;
import com.weltatia.utils.ViewHelper;

@ContentView(R.layout.list_view)
public class ListActivity extends RoboActivity
{
	
	@Inject
	Activity activity;
	@Inject
	MainApp application;

	
	@InjectView(android.R.id.list)
	ListView listView;
	@InjectView(android.R.id.empty)
	TextView empty;
	@InjectView(R.id.btn_settings)
	Button btnHome;
	@InjectView(R.id.titlebar)
	TextView titlebar;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	
	    ViewHelper.setBackground(this.btnHome,getResources().getDrawable( R.drawable.icon_home_ab ));

	    this.btnHome.setOnClickListener( new ListCloseListener(this));
	}
}
