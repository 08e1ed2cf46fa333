/*
 * Covers the first start. Without accepted terms, MainActivity starts the terms screen during
 * setup; declining there ends the app. Once the terms are accepted, the main screen's tab buttons
 * swap the fragment in the content container, and a later build skips the terms. For the decline
 * test, the terms screen is built from the intent MainActivity queued, and its result is handed
 * back by hand.
 */
package com.weltatia.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import com.weltatia.AppTestCase;
import com.weltatia.R;
import com.weltatia.inbox.InboxFragment;
import com.weltatia.inbox.ShareFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

public class StartTest extends AppTestCase {
	@Test
	public void acceptingTheTermsShowsTheTabsWhichSwitchTheFragment() {
		MainActivity main = startAccepted();

		assertFalse(main.isFinishing());
		assertEquals("Inbox", ((Button) main.findViewById(R.id.btn_inbox)).getText().toString());
		// findFragmentById on the content container tells which tab shows; the inbox is the
		// starting tab.
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof InboxFragment);
		main.findViewById(R.id.btn_share).performClick();
		// Fragment transactions are committed asynchronously, so the looper is idled before the
		// check.
		ShadowLooper.idleMainLooper();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof ShareFragment);
		main.findViewById(R.id.btn_inbox).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof InboxFragment);

		// Once accepted, a new start goes straight to the main screen.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		// No queued start means the terms screen was not launched for this second instance, so
		// acceptance outlives the first activity.
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void decliningTheTermsEndsTheApp() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Without acceptance, building the main screen queues the terms screen at once.
		Intent terms = shadowOf(main).getNextStartedActivity();
		assertEquals(TermsOfUseActivity.class.getName(), terms.getComponent().getClassName());

		TermsOfUseActivity termsScreen = Robolectric.buildActivity(TermsOfUseActivity.class, terms).setup().get();
		termsScreen.findViewById(R.id.reject).performClick();
		// Robolectric does not pass results between activities by itself. The terms screen's
		// result code and data go to the intent MainActivity started, and MainActivity reacts to
		// the rejection by finishing.
		shadowOf(main).receiveResult(terms, shadowOf(termsScreen).getResultCode(), shadowOf(termsScreen).getResultIntent());

		assertTrue(main.isFinishing());
	}
}
