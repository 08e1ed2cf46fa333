/*
 * Constant MIME-type filter and column projection for a contacts data query.
 */
package com.weltatia.app;

interface ContactsQuery {

	String[] mimeTypes = new String[] { "vnd.android.cursor.item/name" };
	String[] projection = new String[] { "data1", "is_primary", "photo_uri" };

}
