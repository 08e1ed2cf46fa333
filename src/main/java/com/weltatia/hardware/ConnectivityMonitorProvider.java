/*
 * Hands out one ConnectivityMonitor, created on the first get and kept in a static field, so the
 * first caller's Context is the one its receiver stays registered with.
 */
package com.weltatia.hardware;

import android.content.Context;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;

@Singleton
public class ConnectivityMonitorProvider implements Provider<ConnectivityMonitor> {

	private static ConnectivityMonitor instance = null;
	
	private @Inject Context context;
	
	@Override
	public ConnectivityMonitor get() {
		if (instance == null){
			instance = new ConnectivityMonitor(context);
		}
		return instance;
	}

}
