/*
 * Holds a PackageManager in a static injected field. The constructor runs RoboGuice member
 * injection on the new instance.
 */
package com.weltatia.hardware;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import roboguice.RoboGuice;

@Singleton
public class PackageHolder {
	
	@Inject static PackageManager packageManager;
	
	@Inject public PackageHolder(Context context) {
		RoboGuice.getInjector(context).injectMembersWithoutViews(this);
	}
}
