/*
 * Hands out one LocationTracker, created on the first get and kept in a static field.
 */
package com.weltatia.hardware;

import android.content.Context;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;

@Singleton
public class LocationTrackerProvider implements Provider<LocationTracker> {

	private static LocationTracker instance = null;

	private @Inject Context context;

	@Override
	public LocationTracker get() {
		if (instance == null) {
			instance = new LocationTracker(context);
		}
		return instance;
	}

}
