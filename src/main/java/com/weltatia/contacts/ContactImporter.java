/*
 * Writes a vCard into the phone's contacts provider. The constructor parses the whole card from
 * the reader, so a read failure appears as IOException before anything is written. save then turns
 * each field of the card into an insert operation and applies the list with a single applyBatch
 * call.
 */
package com.weltatia.contacts;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.OperationApplicationException;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Im;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.weltatia.vcard.ContactCard;
import com.weltatia.vcard.ContactField;
import com.weltatia.vcard.ContactOrganization;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Imports one vCard into the phone's contacts: the card read with ContactCard becomes a new raw
 * contact, with one data row per name, number, address and the like, inserted in one batch.
 */
public final class ContactImporter {

	/**
	 * Parsed once by the constructor. Each save call builds a fresh batch from it, so calling save
	 * twice inserts the contact twice.
	 */
	private ContactCard card;

	public ContactImporter(BufferedReader reader) throws IOException {
		this.card = new ContactCard(reader);
	}

	/**
	 * For example, a card with a display name, two phones and one email gives five operations: the
	 * raw contact, one name row, two phone rows and one email row. The activity serves only to
	 * reach the content resolver.
	 */
	public final void save(Activity activity) throws RemoteException, OperationApplicationException {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		// A raw contact with no account stays on the phone only.
		ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
				.withValue(RawContacts.ACCOUNT_TYPE, null)
				.withValue(RawContacts.ACCOUNT_NAME, null)
				.build());

		// A name row is written when any of the three parts is present, and the missing parts go
		// in as null.
		if (card.displayName != null || card.firstName != null || card.lastName != null) {
			ops.add(newData(StructuredName.CONTENT_ITEM_TYPE)
					.withValue(StructuredName.DISPLAY_NAME, card.displayName)
					.withValue(StructuredName.GIVEN_NAME, card.firstName)
					.withValue(StructuredName.FAMILY_NAME, card.lastName)
					.build());
		}
		// Each phone becomes its own row; preferred marks it primary with 1, otherwise 0.
		for (ContactField phone : card.phones) {
			ops.add(newData(Phone.CONTENT_ITEM_TYPE)
					.withValue(Phone.NUMBER, phone.value)
					.withValue(Phone.TYPE, phone.type)
					.withValue(Phone.LABEL, phone.label)
					.withValue(Data.IS_PRIMARY, phone.preferred ? 1 : 0)
					.build());
		}
		for (ContactField email : card.emails) {
			ops.add(newData(Email.CONTENT_ITEM_TYPE)
					.withValue(Email.DATA, email.value)
					.withValue(Email.TYPE, email.type)
					.withValue(Email.LABEL, email.label)
					.withValue(Data.IS_PRIMARY, email.preferred ? 1 : 0)
					.build());
		}
		for (ContactField im : card.ims) {
			ContentProviderOperation.Builder builder = newData(Im.CONTENT_ITEM_TYPE)
					.withValue(Im.DATA, im.value)
					.withValue(Im.TYPE, im.type)
					.withValue(Im.LABEL, im.label);
			// Without a protocol name on the card, no protocol value is written for the IM row.
			if (im.proto != null) {
				builder.withValue(Im.PROTOCOL, Im.PROTOCOL_CUSTOM)
						.withValue(Im.CUSTOM_PROTOCOL, im.proto);
			}
			ops.add(builder.build());
		}
		// The address is stored as one formatted string, not split into street, city and the like.
		for (ContactField address : card.addresses) {
			ops.add(newData(StructuredPostal.CONTENT_ITEM_TYPE)
					.withValue(StructuredPostal.FORMATTED_ADDRESS, address.value)
					.withValue(StructuredPostal.TYPE, address.type)
					.withValue(StructuredPostal.LABEL, address.label)
					.build());
		}
		for (ContactOrganization org : card.organizations) {
			ops.add(newData(Organization.CONTENT_ITEM_TYPE)
					.withValue(Organization.COMPANY, org.company)
					.withValue(Organization.TITLE, org.title)
					.build());
		}
		if (card.notes != null) {
			ops.add(newData(Note.CONTENT_ITEM_TYPE)
					.withValue(Note.NOTE, card.notes)
					.build());
		}
		if (card.birthday != null) {
			ops.add(newData(Event.CONTENT_ITEM_TYPE)
					.withValue(Event.START_DATE, card.birthday)
					.withValue(Event.TYPE, Event.TYPE_BIRTHDAY)
					.build());
		}
		if (card.photo != null) {
			ops.add(newData(Photo.CONTENT_ITEM_TYPE)
					.withValue(Photo.PHOTO, card.photo)
					.build());
		}

		// Every row goes to the provider in this one call, and a failure surfaces to the caller as
		// RemoteException or OperationApplicationException.
		activity.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
	}

	/**
	 * An insert of one data row of the given kind, tied to the raw contact inserted first.
	 */
	private static ContentProviderOperation.Builder newData(String mimeType) {
		// Index 0 in the back reference is the position of the raw contact insert in save's list,
		// so that insert must stay first.
		return ContentProviderOperation.newInsert(Data.CONTENT_URI)
				.withValueBackReference(Data.RAW_CONTACT_ID, 0)
				.withValue(Data.MIMETYPE, mimeType);
	}
}
