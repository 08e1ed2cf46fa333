package com.weltatia.inbox;

import android.content.Context;

import com.google.inject.Inject;
import com.google.inject.Provider;

/**
 * The Class ShareFragmentProvider.
 */
public class ShareFragmentProvider implements Provider<ShareFragment> {

	/** The context. */
	@Inject
	Context context;

	/* (non-Javadoc)
	 * @see com.google.inject.Provider#get()
	 */
	@Override
	public ShareFragment get() {
		// A new fragment is made on every call; the injected context is not used.
		return new ShareFragment();
	}
}
