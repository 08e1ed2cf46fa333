/*
 * Supplies one RequestManager per process, built from the injected Context on the first get() and
 * held in a static field for all later calls.
 */
package com.weltatia.network;

import android.content.Context;

import com.google.inject.Inject;
import com.google.inject.Provider;

public class RequestManagerProvider implements Provider<RequestManager> {

	private static RequestManager instance = null;
	@Inject
	private Context context;

	@Override
	public RequestManager get() {
		if (instance == null) {
			instance = new RequestManager(context);
		}
		return instance;
	}
}
