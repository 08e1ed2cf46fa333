/*
 * One ringtone entry: uri, display title, artist, name, MIME type and size.
 */
package com.weltatia.app;

import android.net.Uri;

final class RingtoneItem {

	Uri uri;
	String title;
	String artist;
	String name;
	String mimeType;
	long size;

}
