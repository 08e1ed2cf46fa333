/*
 * Builds a new ShakeDetector on every get, so each injection point gets its own detector and
 * sensor registration.
 */
package com.weltatia.hardware;

import android.content.Context;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;

@Singleton
public class ShakeDetectorProvider implements Provider<ShakeDetector> {

	@Inject Context context;

	@Override
	public ShakeDetector get() {
		return new ShakeDetector(context);
	}

}
