/*
 * Lists installed user applications for picking, and sets the title bar when the layout has one.
 * onCreate starts ApplicationLoadTask with this activity. loadApplications builds a sorted list:
 * it drops packages flagged as system or updated system apps, and packages whose names match
 * systemPrefixes, unless an excludedPrefixes entry matches first. showProgress and dismissProgress
 * share progressDialog, so at most one dialog is held, and each dialog gets the cancel listener
 * made in the constructor.
 */
package com.weltatia.app;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.analytics.tracking.android.EasyTracker;
import com.weltatia.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.weltatia.utils.ViewHelper;

public class ApplicationPickerActivity extends ListActivity
{

	DialogInterface.OnCancelListener cancelListener;
	Dialog progressDialog;
	/**
	 * These are checked before systemPrefixes, so matching names are kept even though they also
	 * start with a system prefix: "com.google.android.apps.x" returns false in the first loop.
	 */
	private static final String[] excludedPrefixes = new String[] { "com.google.android.apps.", };
	private static final String[] systemPrefixes = new String[] { "com.android.", "android.", "com.google.android.",
			"com.htc.", "com.sec.", "sec_container_1." };

	public ApplicationPickerActivity()
	{
		cancelListener = new ApplicationPickerCancelListener(this);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (this.titlebar != null)
		{
			ViewHelper.setBackground(this.titlebar,getResources().getDrawable( R.drawable.titlebar_applications ));
			this.titlebar.setText(getString(R.string.title_applications));
		}
		
		new ApplicationLoadTask(this).execute();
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

	
	final ArrayList<ApplicationInfo> loadApplications()
	{
		ArrayList<ApplicationInfo> applicationInfos = new ArrayList<ApplicationInfo>();
		ApplicationInfo applicationInfo;
		PackageManager manager = getPackageManager();

		List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
		for (int i = 0; i < packages.size(); i++)
		{
			PackageInfo packageInfo = packages.get(i);

			// skip system apps and updated system apps (flags 0x1 | 0x80)
			try
			{
			    boolean isSystemApp = (manager.getApplicationInfo(packages.get(i).packageName,0).flags & 0x81) != 0;

  				if (isSystemApp)
  				{
  					continue;
  				}
			}
  			catch (Exception ex)
  			{
  			    // When the flags cannot be read, the package is not skipped here and falls through
  			    // to the name check.
  			    ex.printStackTrace();
  			}
			 
			if (isSystemPackage(packageInfo.packageName))
			{
				continue;
			}
			applicationInfo = new ApplicationInfo();
			applicationInfo.packageName = packageInfo.packageName;
			applicationInfo.name = packageInfo.applicationInfo.loadLabel(getPackageManager()).toString().trim();
			applicationInfo.mimeType = "application/vnd.android.package-archive";
			applicationInfo.icon = packageInfo.applicationInfo.loadIcon(getPackageManager());
			applicationInfos.add(applicationInfo);
		}
		Collections.sort(applicationInfos, new ApplicationNameComparator());
		return applicationInfos;
	}

	/**
	 * Returns true for a null name, so such a package is skipped; a name matching no prefix
	 * returns false.
	 */
	private static boolean isSystemPackage(String packageName)
	{
		boolean result = true;
		if (packageName != null)
		{
			for (String prefix : excludedPrefixes)
			{
				if (packageName.startsWith(prefix))
				{
					result = false;
					return result;
				}
			}
			for (String prefix : systemPrefixes)
			{
				if (packageName.startsWith(prefix))
				{
					result = true;
					return result;
				}
			}
			result = false;
		}
		return result;
	}

	final void showProgress()
	{
		// Any dialog still shown is dismissed first, so a second call does not leave an earlier
		// dialog behind.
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
