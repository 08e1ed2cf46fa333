/*
 * Supplies ShareFragment instances for Guice injection; each call to get makes a new one by plain
 * construction.
 */
package com.weltatia.inbox;

import android.content.Context;

import com.google.inject.Inject;
import com.google.inject.Provider;

public class ShareFragmentProvider implements Provider<ShareFragment> {
	@Inject
	Context context;

	@Override
	public ShareFragment get() {
		return new ShareFragment();
	}
}
