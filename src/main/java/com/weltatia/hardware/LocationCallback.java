/*
 * Receives each position fix that LocationTracker hands to its caller.
 */
package com.weltatia.hardware;

public interface LocationCallback {

	void onLocation(double latitude, double longitude, double altitude);

}
