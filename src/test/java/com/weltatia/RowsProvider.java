package com.weltatia;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.Robolectric;

/**
 * A device provider (media, contacts, browser ...) for tests: a query answers with the rows put
 * under its uri path, or under "path?arg1,arg2" when it has selection arguments; the selection
 * itself is not evaluated. The type of a uri is the "mime_type" of its first row.
 */
public class RowsProvider extends ContentProvider {
	/**
	 * Keyed by uri path, or by "path?arg1,arg2". Insertion order keeps the rows in the order they
	 * were added.
	 */
	private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();

	/** Registers a new provider for the authority. */
	public static RowsProvider register(String authority) {
		return Robolectric.setupContentProvider(RowsProvider.class, authority);
	}

	/** Adds a row under the key; the values come as column, value pairs. */
	public RowsProvider row(String key, Object... columnsAndValues) {
		Map<String, Object> row = new LinkedHashMap<>();
		for (int i = 0; i < columnsAndValues.length; i += 2) {
			// Values are read two at a time. An odd count fails with
			// ArrayIndexOutOfBoundsException, and a non-String column fails with
			// ClassCastException.
			row.put((String) columnsAndValues[i], columnsAndValues[i + 1]);
		}
		tables.computeIfAbsent(key, k -> new ArrayList<>()).add(row);
		return this;
	}

	private List<Map<String, Object>> rows(String key) {
		// An unknown key gives an empty list, never null, and that list is not stored.
		return tables.getOrDefault(key, new ArrayList<>());
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		List<Map<String, Object>> rows = rows(uri.getPath() + (args == null ? "" : "?" + TextUtils.join(",", args)));
		// Without a projection the columns are those of the first row: extra columns in later rows
		// are dropped and missing ones read as null. With no rows the cursor has no columns.
		String[] columns = projection != null ? projection
				: rows.isEmpty() ? new String[0] : rows.get(0).keySet().toArray(new String[0]);
		MatrixCursor cursor = new MatrixCursor(columns);
		for (Map<String, Object> row : rows) {
			Object[] values = new Object[columns.length];
			for (int i = 0; i < columns.length; i++) {
				values[i] = row.get(columns[i]);
			}
			cursor.addRow(values);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		// Looks only under the bare path, never under a key with arguments.
		List<Map<String, Object>> rows = rows(uri.getPath());
		return rows.isEmpty() ? null : (String) rows.get(0).get("mime_type");
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		throw new UnsupportedOperationException();
	}
}
