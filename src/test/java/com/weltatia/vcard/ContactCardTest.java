package com.weltatia.vcard;

import static org.junit.Assert.*;

import android.util.Base64;

import com.weltatia.AppTestCase;

import java.io.BufferedReader;
import java.io.StringReader;

import org.junit.Test;

/**
 * The vCard parser: folded lines, names, the photo, TEL parameters in both vCard versions, and a
 * card that holds nothing.
 */
public class ContactCardTest extends AppTestCase {
	private static ContactCard parse(String... lines) throws Exception {
		return new ContactCard(new BufferedReader(new StringReader(String.join("\r\n", lines))));
	}

	@Test
	public void foldedLinesNamesAndPhoto() throws Exception {
		byte[] photo = { (byte) 0x89, 'P', 'N', 'G', 0, (byte) 0xff };
		String encoded = Base64.encodeToString(photo, Base64.NO_WRAP);
		ContactCard card = parse("BEGIN:VCARD", "VERSION:3.0", "N:Doe;Jane;Q;Dr.;", "FN:Jane", "  Doe",
				"NOTE:line one\\nline", "\t two", "PHOTO;ENCODING=b;TYPE=PNG:" + encoded.substring(0, 4),
				" " + encoded.substring(4), "END:VCARD", "FN:Not This One");
		assertEquals("Jane Doe", card.displayName);
		assertEquals("Doe", card.lastName);
		assertEquals("Jane", card.firstName);
		assertEquals("line one\nline two", card.notes);
		assertArrayEquals(photo, card.photo);

		ContactCard empty = parse("BEGIN:VCARD", "VERSION:2.1", "END:VCARD");
		assertNull(empty.displayName);
		assertNull(empty.firstName);
		assertNull(empty.photo);
		assertTrue(empty.phones.isEmpty() && empty.emails.isEmpty() && empty.organizations.isEmpty());
		assertNull(parse("").displayName);
	}

	@Test
	public void telParametersInBothVersions() throws Exception {
		ContactCard card = parse("BEGIN:VCARD", "TEL;WORK;PREF:+1 111", "TEL;TYPE=work,pref:+1 222",
				"item1.TEL;LABEL=Boat:+1 333", "TEL:+1 444", "END:VCARD");
		assertEquals(4, card.phones.size());
		assertPhone(card.phones.get(0), "+1 111", 2, true, null);
		assertPhone(card.phones.get(1), "+1 222", 2, true, null);
		assertPhone(card.phones.get(2), "+1 333", 1, false, "Boat");
		assertPhone(card.phones.get(3), "+1 444", 1, false, null);
	}

	private static void assertPhone(ContactField phone, String number, int type, boolean preferred, String label) {
		assertEquals(number, phone.value);
		assertEquals(type, phone.type);
		assertEquals(preferred, phone.preferred);
		assertEquals(label, phone.label);
	}
}
