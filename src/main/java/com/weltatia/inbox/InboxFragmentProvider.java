package com.weltatia.inbox;

import android.content.Context;

import com.google.inject.Inject;
import com.google.inject.Provider;

public class InboxFragmentProvider implements Provider {
	@Inject
	Context context;

	@Override
	public Object get() {
		// Instantiate a new instance every time
		return new InboxFragment();
	}
}
