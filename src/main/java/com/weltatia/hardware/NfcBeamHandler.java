/*
 * Android Beam handler. It registers itself with the activity's NFC adapter to build the outgoing
 * NDEF message from the payload source. It also reads the MIME record back out of an incoming
 * NDEF_DISCOVERED intent.
 */
package com.weltatia.hardware;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.os.Build;
import android.os.Parcelable;

import com.google.inject.Inject;

import java.nio.charset.Charset;
import java.util.Locale;

import roboguice.inject.ContextSingleton;

// NFC Beam implementation; NfcHandlerProvider loads this class by name on API 14+.
@ContextSingleton
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class NfcBeamHandler extends NfcHandler implements NfcAdapter.CreateNdefMessageCallback, NfcAdapter.OnNdefPushCompleteCallback {

	/**
	 * Fetched again by both enableForActivity and isEnabled.
	 */
	private NfcAdapter adapter = null;
	
	@Override
	public final NfcHandler enableForActivity (Activity activity){
		// Without an adapter no callbacks are set, but this is still returned so calls can be
		// chained.
		adapter = NfcAdapter.getDefaultAdapter(context);

		if (adapter != null) {
			adapter.setNdefPushMessageCallback(this,  activity);
			adapter.setOnNdefPushCompleteCallback(this,  activity);
		}
		return this;
	}

	@Inject
	public NfcBeamHandler(Context context) {
		super(context);
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override 
	public final boolean isEnabled() { 
		boolean enabled = false;
		if (isNfcSupported()) {
			adapter = NfcAdapter.getDefaultAdapter(context);
			// isNdefPushEnabled needs API 16, so it is asked only there.
			if (adapter.isEnabled() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && adapter.isNdefPushEnabled())) {
				enabled = true;
			}
		}
		return enabled; 
	}
	
	@Override
	public NdefMessage createNdefMessage(NfcEvent event) {
		NdefMessage message = null;
		if (source != null){
			String mimeType = source.getMimeType();
			byte[] payload = source.getPayload();

			// The type is trimmed, lowercased and cut at the first semicolon, e.g. " Text/Plain;
			// charset=utf-8" becomes "text/plain". That normalized type, not the raw string, goes
			// into the record.
			if ((mimeType != null) && (mimeType.trim().length() != 0) && (payload != null) && (payload.length != 0)) {
				Charset utf8Charset = Charset.forName("UTF-8");

				if (mimeType == null) {
					throw new NullPointerException("mimeType is null");
				}

				// We accept both "type/subtype" and "type/subtype;[param]"
				String typeToValidate = mimeType == null ? null : mimeType.trim().toLowerCase(Locale.US);
				int indexOfSemiColon = typeToValidate.indexOf(';');
				if (indexOfSemiColon != -1) {
					typeToValidate = typeToValidate.substring(0, indexOfSemiColon);
				}
				// Reached when the type starts with a semicolon, e.g. ";x" leaves an empty string.
				if (typeToValidate.length() == 0) {
					throw new IllegalArgumentException("mimeType is empty");
				}
				// "/plain" fails for a missing major type and "text/" fails for a missing minor
				// type. "text" has no slash at all and passes.
				int slashIndex = typeToValidate.indexOf('/');
				if (slashIndex == 0) {
					throw new IllegalArgumentException("mimeType must have major type");
				}
				if (slashIndex == typeToValidate.length() - 1) {
					throw new IllegalArgumentException("mimeType must have minor type");
				}
				// missing '/' is allowed

				byte[] tnf2Bytes = typeToValidate.getBytes(utf8Charset);

				// An Android application record follows the MIME record, so the receiving device
				// routes the message to this package.
				NdefRecord[] recordsToAttach = { new NdefRecord(NdefRecord.TNF_MIME_MEDIA, tnf2Bytes, null, payload),
						NdefRecord.createApplicationRecord("com.weltatia") };

				message = new NdefMessage(recordsToAttach);
			}
		}
		return message;
	}

	@Override
	public void onNdefPushComplete(NfcEvent event) {
	}
	
	@Override
	public final Object[] parseIntent(Intent intent) {
		// Only the first NDEF message is read, and only its first MIME media record. The result is
		// a two-element array of type string and payload bytes; otherwise null.
		if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction())) {
			Parcelable[] rawMsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
			NdefMessage msg = (NdefMessage) rawMsgs[0];

			for (NdefRecord record : msg.getRecords()) {
				if (record.getTnf() == NdefRecord.TNF_MIME_MEDIA) {
					return new Object[] {
							new String(record.getType(), Charset.forName("UTF-8")),
							record.getPayload() 
					};
				}
			}
		}
		return null;
	}

	@Override
	public final boolean isNdefIntent(Intent intent) {
		return NfcAdapter.ACTION_NDEF_DISCOVERED.equals(intent.getAction());
	}
}
