/*
 * Lazily builds one PhoneNumber on the first get and keeps it in a static field, so every provider
 * instance returns that same object.
 */
package com.weltatia.telephony;

import android.content.Context;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;

@Singleton
public class PhoneNumberProvider implements Provider<PhoneNumber> {
	private static PhoneNumber instance = null;
	@Inject
	private Context context;

	@Override
	public PhoneNumber get() {
		if ( instance == null ) {
			instance = new PhoneNumber( context );
		}

		return instance;
	}
}
