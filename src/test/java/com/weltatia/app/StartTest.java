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
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

public class StartTest extends AppTestCase {
	@Test
	public void termsComeFirstAndAcceptShowsTheTabs() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		Intent terms = shadowOf(main).getNextStartedActivity();
		assertEquals(TermsOfUseActivity.class.getName(), terms.getComponent().getClassName());

		TermsOfUseActivity termsActivity = Robolectric.buildActivity(TermsOfUseActivity.class, terms).setup().get();
		termsActivity.findViewById(R.id.accept).performClick();
		assertTrue(termsActivity.isFinishing());
		shadowOf(main).receiveResult(terms, shadowOf(termsActivity).getResultCode(), shadowOf(termsActivity).getResultIntent());
		ShadowLooper.idleMainLooper();

		assertFalse(main.isFinishing());
		assertEquals("Inbox", ((Button) main.findViewById(R.id.btn_inbox)).getText().toString());
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof InboxFragment);
		main.findViewById(R.id.btn_share).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof ShareFragment);
	}
}
