/*
 * Caches a video row's views plus the bound item's uri, name, MIME type, size and thumbnail.
 */
package com.weltatia.app;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

public final class VideoHolder {

	ImageView iconView;
	TextView titleView;
	TextView sizeView;
	Uri uri;
	String name;
	String mimeType;
	long size;
	Bitmap thumbnail;
	
}
