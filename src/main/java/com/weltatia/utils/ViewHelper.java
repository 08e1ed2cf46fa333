package com.weltatia.utils;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

/**
 * View helper: sets a view's background drawable with the call its API level offers.
 */
public final class ViewHelper {

	private ViewHelper() {
	}

	/**
	 * Sets the background of the view; null clears it.
	 */
	@SuppressWarnings("deprecation")
	public static void setBackground(View view, Drawable drawable) {
		// View.setBackground exists only from API 16 (JELLY_BEAN). Older releases need the
		// deprecated call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackground(drawable);
		} else {
			view.setBackgroundDrawable(drawable);
		}
	}
}
