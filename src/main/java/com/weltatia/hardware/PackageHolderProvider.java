/*
 * Hands out one PackageHolder, created on the first get and kept in a static field.
 */
package com.weltatia.hardware;

import android.content.Context;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;

@Singleton
public class PackageHolderProvider implements Provider<PackageHolder> {

	private static PackageHolder instance = null;
	
	private @Inject Context context;
	
	@Override
	public PackageHolder get() {
		if (instance == null){
			instance = new PackageHolder(context);
		}
		return instance;
	}

}
