/*
 * Orders bookmarks by case-sensitive String.compareTo on their titles; a null title throws.
 */
package com.weltatia.app;

import java.io.Serializable;
import java.util.Comparator;

final class BookmarkTitleComparator implements Comparator<BookmarkInfo>, Serializable {
	@Override
	public final int compare(BookmarkInfo object1, BookmarkInfo object2) {
		return object1.title.compareTo(object2.title);
	}
}
