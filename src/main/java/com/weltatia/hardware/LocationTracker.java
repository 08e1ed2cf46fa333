/*
 * Tracks device position from the GPS and network providers. isLocationAvailable refreshes the
 * provider flags that requestUpdates and LastLocationTask read, so it runs before either uses
 * them. setCallback and requestUpdates each schedule a LastLocationTask 500 ms later to deliver a
 * last known fix. Both that task and live LocationManager updates end in handleLocation, which
 * stores the coordinates, passes them to the callback, and stops updates once a fix is accurate
 * enough.
 */
package com.weltatia.hardware;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.Timer;

import roboguice.RoboGuice;

@Singleton
public class LocationTracker implements LocationListener {
	/**
	 * Written only by isLocationAvailable; read by requestUpdates and LastLocationTask.
	 */
	boolean gpsEnabled = false;
	boolean networkEnabled = false;
	/**
	 * Stored only when a callback exists; isLocationAvailable treats a latitude or longitude of 0
	 * as no fix yet.
	 */
	private double latitude = 0;
	private double longitude = 0;
	private double altitude = 0;
	private Timer timer;
	@Inject PackageManager packageManager;
	@Inject LocationManager locationManager;

	private LocationCallback callback;

	@Inject
	public LocationTracker(Context context) {
		RoboGuice.getInjector(context).injectMembersWithoutViews(this);
	}

	/**
	 * True only with the location feature, at least one enabled provider and a stored fix. A
	 * failing isProviderEnabled leaves that flag at its previous value.
	 */
	public final boolean isLocationAvailable() {
		boolean available = false;
		if (packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION)) {
			try {
				gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			try {
				networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			if ((gpsEnabled || networkEnabled) && (latitude != 0) && (longitude != 0)) {
				available = true;
			}
		}
		return available;
	}

	public final void setCallback(LocationCallback callback) {
		this.callback = callback;
		scheduleTimeout();
	}

	/**
	 * Cancelling the old timer leaves at most one pending task. The task runs on the Timer's own
	 * thread, so handleLocation and the callback run there too.
	 */
	private void scheduleTimeout() {
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(new LastLocationTask(this), 500);
	}

	public final void requestUpdates() {
		// Updates are requested whenever a provider is on; isLocationAvailable refreshes the flags,
		// but its stored fix is what the updates bring, so a fresh tracker must not wait for it.
		isLocationAvailable();
		if (gpsEnabled || networkEnabled) {
			if (gpsEnabled) {
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
			}
			if (networkEnabled) {
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, this);
			}
			scheduleTimeout();
		}
	}

	/**
	 * Removes this listener and cancels any pending last-location task; both can be restarted by
	 * requestUpdates.
	 */
	public final void stop() {
		if (locationManager != null) {
			locationManager.removeUpdates(this);
		}
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public void onLocationChanged(Location location) {
		handleLocation(location);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}
	
	/**
	 * Shared by live updates and LastLocationTask.
	 */
	void handleLocation(Location location){
		
		// If we have a callback, use it with the location found in this task. Otherwise leave the last known location in place.
		if (location != null) {
			if (callback != null) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				altitude = location.getAltitude();
				callback.onLocation(latitude, longitude, altitude);
			}
			// Accuracy is in meters, so a fix within 100 m ends live updates, e.g. 35 m stops them
			// and 150 m keeps them running; this applies even with no callback set.
			if (location.hasAccuracy() && (location.getAccuracy() < 100)) {
				locationManager.removeUpdates(this);
			}
		}
	}
}
