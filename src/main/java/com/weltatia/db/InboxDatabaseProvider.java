/*
 * Hands out one shared InboxDatabase, built from the injected Context on the first get() and kept
 * in a static field for every later call.
 */
package com.weltatia.db;

import android.content.Context;

import com.google.inject.Inject;
import com.google.inject.Provider;

public class InboxDatabaseProvider implements Provider<InboxDatabase> {

	private static InboxDatabase instance;
	@Inject
	private Context context;

	@Override
	public InboxDatabase get() {
		if (instance == null) {
			instance = new InboxDatabase(context);
		}
		return instance;
	}

}
