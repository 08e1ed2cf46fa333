/*
 * Caches a ringtone row's views plus the bound item's uri, artist, name, MIME type and size.
 */
package com.weltatia.app;

import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

public final class RingtoneHolder {

	ImageView iconView;
	ImageView playButton;
	TextView titleView;
	TextView descriptionView;
	Uri uri;
	String artist;
	String name;
	String mimeType;
	long size;

}
