/*
 * Plain record holding an application's display name, MIME type, icon and package name.
 */
package com.weltatia.app;

import android.graphics.drawable.Drawable;

final class ApplicationInfo {
	String name;
	String mimeType;
	Drawable icon;
	String packageName;
}
