/*
 * Chooses and caches the NFC handler for the app. The plain NfcHandler is used unless the device
 * has NFC and runs API 14+. In that case NfcBeamHandler is created by name through reflection, so
 * its Beam classes are only linked where they exist.
 */
package com.weltatia.hardware;

import android.content.Context;
import android.os.Build;

import com.google.inject.Inject;
import com.google.inject.Provider;

import java.lang.reflect.Constructor;

import roboguice.inject.ContextSingleton;

@ContextSingleton
public class NfcHandlerProvider implements Provider<NfcHandler> {

	/**
	 * Static, so the first Context seen is kept for the handler's lifetime.
	 */
	private static NfcHandler instance = null;
	
	private @Inject Context context;

	@Override
	public NfcHandler get() {
		return createHandler();
	}

	private NfcHandler createHandler() {
		if (instance == null) {
			NfcHandler potentialInstance = new NfcHandler(context);
			if (potentialInstance.isNfcSupported()) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

					try {
						@SuppressWarnings("unchecked")
						Class<NfcHandler> clazz = (Class<NfcHandler>) Class.forName("com.weltatia.hardware.NfcBeamHandler");

						Constructor<? extends NfcHandler> constructor = clazz.getConstructor(Context.class);
						// Any reflection failure is printed and the plain handler built above is
						// kept.
						potentialInstance = constructor.newInstance(context);

					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
			instance = potentialInstance;
		}

		return instance;
	}
}
