/*
 * Base NFC handler for devices without Beam support. It reports NFC as disabled and makes activity
 * setup and intent parsing do nothing. NfcBeamHandler overrides those methods on API 14+, and
 * NfcHandlerProvider picks which one to use. The payload source set here is the field the subclass
 * reads when building a message.
 */
package com.weltatia.hardware;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.inject.Inject;

import roboguice.RoboGuice;
import roboguice.inject.ContextSingleton;

@ContextSingleton
public class NfcHandler {
	
	@Inject PackageManager packageManager;
	
	/**
	 * Package-visible so NfcBeamHandler can read it in createNdefMessage; null until
	 * setPayloadSource is called.
	 */
	NdefPayloadSource source = null;
	
	@Inject Context context;
	
	/**
	 * The Context is assigned directly, and member injection then fills packageManager.
	 */
	@Inject public NfcHandler(Context context) {
		this.context = context;
		RoboGuice.getInjector(context).injectMembersWithoutViews(this);
	}

	public final boolean isNfcSupported() {
		return packageManager.hasSystemFeature(PackageManager.FEATURE_NFC);
	}

	public boolean isEnabled() { return false; }

	public static void prepare() {	}

	/**
	 * Returns this so a call to enableForActivity can follow.
	 */
	public final NfcHandler setPayloadSource(NdefPayloadSource source) {
		this.source = source;
		return this;
	}
	
	public NfcHandler enableForActivity (Activity activity) { return this; }
	
	public Object[] parseIntent(Intent intent) { return null; }
	public boolean isNdefIntent(Intent intent) { return false;	}
}
