/*
 * One video entry: uri, display title, name, MIME type, size and thumbnail bitmap.
 */
package com.weltatia.app;

import android.graphics.Bitmap;
import android.net.Uri;

final class VideoItem {

	Uri uri;
	String title;
	String name;
	String mimeType;
	long size;
	Bitmap thumbnail;

}
