/*
 * Supplies InboxFragment instances for injection, building a new one on every get call.
 */
package com.weltatia.inbox;

import android.content.Context;

import com.google.inject.Inject;
import com.google.inject.Provider;

public class InboxFragmentProvider implements Provider<InboxFragment> {
	@Inject
	Context context;

	@Override
	public InboxFragment get() {
		// Instantiate a new instance every time
		return new InboxFragment();
	}
}
