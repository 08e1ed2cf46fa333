/*
 * Reads the device's own line number through the telephony service that it looks up once at
 * construction.
 */
package com.weltatia.telephony;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.inject.Inject;
import com.google.inject.Singleton;

@Singleton
public class PhoneNumber {
	private TelephonyManager telephonyManager;

	@Inject
	public PhoneNumber( final Context context ) {
		telephonyManager = (TelephonyManager) context
				.getSystemService( Context.TELEPHONY_SERVICE );
	}

	public final String getPhoneNumber() {
		// Returns whatever the telephony service reports, which can be null or empty when the
		// number is unknown.
		return telephonyManager.getLine1Number();
	}
}
