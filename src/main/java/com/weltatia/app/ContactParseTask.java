/*
 * Parses raw vCard bytes into a ContactCard and builds the detail adapter, both off the UI thread.
 * It then posts ContactAdapterSetter to the UI thread, or posts ContactLoadErrorHandler if any
 * exception is thrown on the way.
 */
package com.weltatia.app;

import com.weltatia.vcard.ContactCard;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;

final class ContactParseTask implements Runnable {
	private byte[] data;
	final ContactViewActivity activity;
	
	ContactParseTask(ContactViewActivity activity, byte[] vCardData) {
		this.activity = activity;
		this.data = vCardData;
	}
	
	@Override
	public final void run() {
		try {
			ByteArrayInputStream is = new ByteArrayInputStream(this.data);
			// No charset is given, so the platform default is used, which on Android is UTF-8.
			BufferedReader reader = new BufferedReader(new InputStreamReader(is));
			ContactCard card = new ContactCard(reader);
			// The adapter is built here so that all card-to-row work stays off the UI thread; the
			// activity serves both as string source and as context.
			ContactDetailAdapter adapter = new ContactDetailAdapter(activity, activity, card);
			this.activity.runOnUiThread(new ContactAdapterSetter(this, adapter));
		} 
		catch (Exception e) {
			this.activity.runOnUiThread(new ContactLoadErrorHandler(this));
		}
	}
}
