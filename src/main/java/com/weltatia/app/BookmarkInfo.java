/*
 * Record of one bookmark, its title and URL, shown by BookmarkAdapter.
 */
package com.weltatia.app;

final class BookmarkInfo {
	String title;
	String url;
}
