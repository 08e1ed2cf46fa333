/*
 * Keeps received shares in one SQLite table, one row per item, with sender, date text, numeric
 * share type, file path, numeric timestamp and a 0/1 seen flag. insertMessage adds a row marked
 * unseen and returns its _id. markSeen sets the flag, countUnseen counts rows still at 0, queryAll
 * lists the rows newest first, and deleteByPath removes rows by file path. Each call opens the
 * database through the helper, which creates or upgrades the schema on the first open.
 */
package com.weltatia.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.inject.Inject;
import com.google.inject.Singleton;

@Singleton
public class InboxDatabase extends SQLiteOpenHelper {

	/**
	 * Raising this number makes onUpgrade run on the next open, and onUpgrade throws away every
	 * stored row.
	 */
	private static final int DB_VERSION = 2;
	private static final String DB_NAME = "InboxDb";

	public static final String TABLE_INBOX = "inbox";

	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_SENDER = "sender";
	public static final String COLUMN_DATE = "date";
	public static final String COLUMN_SHARE_TYPE = "share_type";
	public static final String COLUMN_CONTENT_PATH = "content_path";
	public static final String COLUMN_TIMESTAMP = "timestamp";
	public static final String COLUMN_SEEN = "seen";

	@Inject
	public InboxDatabase(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_INBOX + "(" + COLUMN_ID
				+ " INTEGER PRIMARY KEY AUTOINCREMENT," + COLUMN_SENDER
				+ " TEXT," + COLUMN_DATE + " TEXT," + COLUMN_SHARE_TYPE
				+ " INTEGER, " + COLUMN_CONTENT_PATH + " TEXT, "
				+ COLUMN_TIMESTAMP + " INTEGER, " + COLUMN_SEEN + " INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Upgrades keep no data: the table and all its rows are dropped, then onCreate rebuilds an
		// empty table.
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_INBOX);
		onCreate(db);
	}

	public final void deleteByPath(String path) {
		SQLiteDatabase db = this.getReadableDatabase();

		// Deletes every row with a matching path; when no row matches, nothing is deleted.
		db.delete(TABLE_INBOX, "content_path = ?", new String[] { path });
	}

	public final int insertMessage(int shareType, String contentPath,
			String sender, String date, long timestamp) {

		SQLiteDatabase db = this.getReadableDatabase();

		ContentValues values = new ContentValues();
		values.put(COLUMN_SENDER, sender);
		values.put(COLUMN_SHARE_TYPE, shareType);
		values.put(COLUMN_CONTENT_PATH, contentPath);
		values.put(COLUMN_DATE, date);
		values.put(COLUMN_TIMESTAMP, timestamp);
		// New rows start unseen, so each insert raises countUnseen by one until markSeen runs for
		// that row.
		values.put(COLUMN_SEEN, 0);

		long rowId = db.insert(TABLE_INBOX, null, values);

		// Returns -1 when the insert fails, otherwise the new row's _id; for example rowId 7 gives
		// 7, since an INTEGER PRIMARY KEY column is the rowid in SQLite.
		int id = -1;
		if (rowId != -1) {
			id = findIdByRowId(rowId);
		}
		return id;
	}

	public final void markSeen(int id) {
		SQLiteDatabase db = this.getReadableDatabase();

		ContentValues values = new ContentValues();
		values.put(COLUMN_SEEN, 1);

		db.update(TABLE_INBOX, values, "_id=?", new String[] { String.valueOf(id) });
	}

	public final int countUnseen() {
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = null;
		try {
			cursor = db.query(TABLE_INBOX, new String[] { COLUMN_ID },
					COLUMN_SEEN + "=?", new String[] { "0" }, null, null, null,
					null);
			// The cursor's row count is the number of rows with seen = 0, and the finally block
			// closes the cursor on every path.
			return cursor.getCount();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	public final Cursor queryAll() {
		SQLiteDatabase db = this.getReadableDatabase();
		// Sorted newest first by the numeric timestamp, not by the date text; the caller owns the
		// returned cursor and must close it.
		String orderBy = COLUMN_TIMESTAMP + " DESC";
		return db.query(TABLE_INBOX, null, null, null, null, null, orderBy, null);
	}

	private int findIdByRowId(long rowId) {
		int id = -1;
		Cursor cursor = null;

		try {
			SQLiteDatabase db = this.getReadableDatabase();
			cursor = db.query(TABLE_INBOX, new String[] { COLUMN_ID }, "ROWID=?",
					new String[] { rowId + "" }, null, null, null,
					null);
			// Stays -1 when no row has this ROWID.
			if (cursor != null && cursor.moveToFirst()) {
				id = cursor.getInt(0);
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return id;
	}

}
