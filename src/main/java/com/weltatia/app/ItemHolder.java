/*
 * Caches an ItemAdapter row's views and the bound entry's MIME type and icon.
 */
package com.weltatia.app;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

public final class ItemHolder {

	ImageView iconView;
	TextView titleView;
	TextView descriptionView;
	String mimeType;
	Drawable icon;

}
