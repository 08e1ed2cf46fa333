/*
 * Posted to the UI thread by handleContentBundle so that a token taken from a notification is
 * submitted as a one-element token array.
 */
package com.weltatia.inbox;

final class TokenSubmitRunnable implements Runnable {
	private InboxFragment fragment;
	private String token;

	TokenSubmitRunnable( final InboxFragment fragment, final String token ) {
		this.fragment = fragment;
		this.token = token;
	}

	@Override
	public final void run() {
		InboxFragment.submitTokens( fragment, new String[] { token } );
	}
}
