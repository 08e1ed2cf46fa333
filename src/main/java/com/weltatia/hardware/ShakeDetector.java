/*
 * Detects shakes from the accelerometer. start registers an AccelerometerListener that reads and
 * writes this detector's package-visible threshold, quiet period, listener and lastShakeTime
 * fields. A reading above the threshold starts or extends a shake. A quiet gap longer than the
 * quiet period ends it, with ShakeListener told at each start and end.
 */
package com.weltatia.hardware;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import roboguice.RoboGuice;

@Singleton
public class ShakeDetector {

	@Inject SensorManager sensorManager;
	@Inject PackageManager packageManager;

	/**
	 * Compared with squared magnitude in (m/s²)²; a device at rest reads about 9.81² ≈ 96.2.
	 * setHighSensitivity is what lifts the threshold above that.
	 */
	double threshold = 1.2;
	/**
	 * With 0, the first reading below threshold ends a running shake.
	 */
	long quietPeriodMillis = 0;
	ShakeListener listener = null;
	/**
	 * Uptime in ms of the last reading above threshold; 0 means no shake is running.
	 */
	long lastShakeTime = 0;

	private SensorEventListener sensorListener = new AccelerometerListener(this);

	@Inject
	public ShakeDetector(Context context) {
		RoboGuice.getInjector(context).injectMembersWithoutViews(this);
	}

	public final void setHighSensitivity() {
		threshold = 4;// Shake only if force is greater than 2G
		// 4 × 9.80665² ≈ 384.7, which matches a magnitude above 2 × 9.81 ≈ 19.6 m/s².
		threshold = this.threshold * SensorManager.GRAVITY_EARTH * SensorManager.GRAVITY_EARTH;
		// squared, since it is compared against the squared acceleration
		quietPeriodMillis = 500;// Half a second below the threshold ends a shake
	}

	public final void setListener(ShakeListener listener) {
		this.listener = listener;
	}

	/**
	 * Check isSupported first, since getDefaultSensor returns null on a device without an
	 * accelerometer.
	 */
	public final void start() {
		// Take accelerometer reading
		sensorManager.registerListener(
				sensorListener,
				sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_UI);
	}

	public final void stop() {
		sensorManager.unregisterListener(sensorListener);
	}

	/**
	 * Requires both the declared feature and at least one accelerometer in the sensor list.
	 */
	public final boolean isSupported() {
		return ((packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER)) && (sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER).size() > 0));
	}

}
