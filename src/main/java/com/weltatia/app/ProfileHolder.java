/*
 * Caches a profile row's views and its contact's email, phone and icon, which are read back when
 * the row is clicked.
 */
package com.weltatia.app;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

public final class ProfileHolder {

	ImageView photoView;
	TextView nameView;
	TextView detailView;
	String email;
	String phone;
	Drawable icon;

}
