/*
 * Supplies one lazily created MediaUtils, kept in a static field, so every provider instance
 * returns the same object.
 */
package com.weltatia.utils;

import android.content.Context;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;

@Singleton
public class MediaUtilsProvider implements Provider<MediaUtils> {

	private static MediaUtils sharedInstance = null;
	
	@Inject
	private Context context;
	
	@Override
	public MediaUtils get() {
		if (sharedInstance == null) {
			sharedInstance = new MediaUtils(context);
	    }
		return sharedInstance;
	}
	
}
