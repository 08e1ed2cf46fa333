/*
 * Exercises InboxDatabase directly on a store opened with the test context. Two rows are inserted,
 * one is marked seen, both are read back through queryAll, and one is then removed by its content
 * path. Each count and row check depends on the writes before it, so the order of the steps
 * matters.
 */
package com.weltatia.db;

import static org.junit.Assert.*;

import android.database.Cursor;

import com.weltatia.AppTestCase;

import org.junit.Test;

/**
 * The inbox table: rows start unseen, marking one seen lowers the unseen count, rows list newest
 * first and are deleted by their content path.
 */
public class InboxDatabaseTest extends AppTestCase {
	@Test
	public void insertCountMarkSeenAndDeleteByPath() {
		InboxDatabase database = new InboxDatabase(context);
		// The second insert, with the larger value 2000, is the row that queryAll is expected to
		// return first.
		int older = database.insertMessage(7, "/recv/1", "Alice", "Jan 1", 1000);
		int newer = database.insertMessage(3, "/recv/2", "Bob", "Jan 2", 2000);
		// Ids must be positive and distinct, because they go back into markSeen and are compared
		// with the id column.
		assertTrue(older > 0 && newer > 0 && older != newer);
		assertEquals(2, database.countUnseen());

		database.markSeen(older);
		assertEquals(1, database.countUnseen());
		// try-with-resources closes the cursor even when an assertion inside fails.
		try (Cursor rows = database.queryAll()) {
			assertEquals(2, rows.getCount());
			rows.moveToFirst();
			// seen is 0 for the untouched row and 1 for the row marked seen.
			assertRow(rows, newer, "Bob", 3, "/recv/2", 0);
			rows.moveToNext();
			assertRow(rows, older, "Alice", 7, "/recv/1", 1);
		}

		database.deleteByPath("/recv/2");
		// A path that matches no row is expected to change nothing and not throw.
		database.deleteByPath("/recv/none");
		// Zero unseen: the deleted row was the only unseen one, and the row left is the seen one.
		assertEquals(0, database.countUnseen());
		try (Cursor rows = database.queryAll()) {
			assertEquals(1, rows.getCount());
		}
	}

	/**
	 * Columns are found by name through getColumnIndex, so the check does not depend on column
	 * order; the cursor must already be on the row.
	 */
	private static void assertRow(Cursor row, int id, String sender, int type, String path, int seen) {
		assertEquals(id, row.getInt(row.getColumnIndex(InboxDatabase.COLUMN_ID)));
		assertEquals(sender, row.getString(row.getColumnIndex(InboxDatabase.COLUMN_SENDER)));
		assertEquals(type, row.getInt(row.getColumnIndex(InboxDatabase.COLUMN_SHARE_TYPE)));
		assertEquals(path, row.getString(row.getColumnIndex(InboxDatabase.COLUMN_CONTENT_PATH)));
		assertEquals(seen, row.getInt(row.getColumnIndex(InboxDatabase.COLUMN_SEEN)));
	}
}
