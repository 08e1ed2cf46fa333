/*
 * Timer job that gives LocationTracker a quick fix from the providers' last known locations while
 * live updates are still pending. Only providers whose tracker flags are on are asked.
 */
package com.weltatia.hardware;

import android.location.Location;
import android.location.LocationManager;

import java.util.TimerTask;

final class LastLocationTask extends TimerTask {

	private LocationTracker tracker;

	LastLocationTask(LocationTracker tracker) {
		this.tracker = tracker;
	}

	@Override
	public final void run() {
		Location gpsLocation = null;
		Location networkLocation = null;

		if (tracker.gpsEnabled) {
			gpsLocation = tracker.locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		}

		if (tracker.networkEnabled) {
			networkLocation = tracker.locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}

		// With both fixes, the later timestamp wins; on equal times the network fix is used, e.g.
		// both at 1000 ms gives network.
		if ((gpsLocation != null) && (networkLocation != null)) {
			// Use the one that is newer
			if (gpsLocation.getTime() > networkLocation.getTime()) {
				tracker.handleLocation(gpsLocation);
			} else {
				tracker.handleLocation(networkLocation);
			}
		} else if (gpsLocation != null){
			tracker.handleLocation(gpsLocation);
		} else if (networkLocation != null){
			// If neither provider has a last known fix, nothing is delivered and the tracker waits
			// for live updates.
			tracker.handleLocation(networkLocation);
		}
	}
}
