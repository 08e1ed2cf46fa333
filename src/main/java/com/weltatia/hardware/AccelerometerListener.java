package com.weltatia.hardware;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.SystemClock;

/**
 * Turns accelerometer readings into shake start and end events for its ShakeDetector.
 */
final class AccelerometerListener implements SensorEventListener {

	private ShakeDetector detector;

	AccelerometerListener(ShakeDetector detector) {
		this.detector = detector;
	}

	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {
		// Don't care, need to implement for interface conformance
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		// Filter out all others except accelerometer, and double check
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			// Take the square of each reading first, adding together
			double accelReading = event.values[0] * event.values[0];
			accelReading += event.values[1] * event.values[1];
			accelReading += event.values[2] * event.values[2];

			// Compare the squared magnitude against the shake threshold
			long now = SystemClock.uptimeMillis();
			// The squared magnitude is compared with the squared threshold, so no square root is
			// needed. For example, a reading of (10, 10, 10) gives 300.
			if (detector.threshold < accelReading) {
				// A lastShakeTime of 0 means no shake is running. uptimeMillis is positive, so 0
				// is never a real time.
				if (detector.lastShakeTime == 0) {
					detector.lastShakeTime = now;
					if (detector.listener != null) {
						detector.listener.onShakeStart();
					}
				} else {
					// Each reading above the threshold extends the running shake.
					detector.lastShakeTime = now;
				}
			} else {
				if (detector.lastShakeTime > 0) {
					// End the running shake once the quiet period has passed
					if (now - detector.lastShakeTime > detector.quietPeriodMillis) {
						// With a quiet period of 0, the first reading below the threshold ends the
						// shake.
						detector.lastShakeTime = 0;
						if (detector.listener != null) {
							detector.listener.onShakeEnd();
						}
					}
				}
			}
		}
	}
}
