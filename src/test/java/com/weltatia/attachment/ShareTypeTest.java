package com.weltatia.attachment;

import static org.junit.Assert.*;

import com.weltatia.AppTestCase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * ShareType mapping both ways: the metadata value of each type and the order whose ordinal the
 * inbox table stores.
 */
public class ShareTypeTest extends AppTestCase {
	@Test
	public void valuesMapToTypesAndBack() {
		List<String> values = new ArrayList<String>();
		for (ShareType type : ShareType.values()) {
			assertSame(type, ShareType.fromValue(type.getValue()));
			values.add(type.getValue());
		}
		// The enum order is fixed because the inbox stores ordinals; reordering would change the
		// type of stored rows.
		assertEquals(Arrays.asList("applications", "bookmarks", "calendar", "contacts", "documents", "messages", "music",
				"pictures", "profile", "ringtones", "videos"), values);
		// Matching is case-sensitive, and null or an unknown value throws
		// IllegalArgumentException.
		for (String unknown : new String[] { "Pictures", "games", null }) {
			try {
				ShareType.fromValue(unknown);
				fail(unknown);
			} catch (IllegalArgumentException expected) {
			}
		}
	}
}
