/*
 * Drives the main screen's settings, tutorial and about buttons as a user would, under
 * Robolectric. The open helper clicks a button, checks the class named by the intent the click
 * queued, and builds that activity from the same intent, so its extras arrive. The tests chain
 * open, so a screen opened in one step becomes the source of the next click. Values set through
 * the preference list are read back from the injector's UserSettings, which checks that the keys
 * the screen writes are the ones UserSettings reads.
 */
package com.weltatia.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.EditTextPreference;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.weltatia.AppTestCase;
import com.weltatia.R;
import com.weltatia.utils.UserSettings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import roboguice.RoboGuice;

/**
 * The main screen's settings, about and tutorial buttons: settings are read back through
 * UserSettings, the tutorial follows the sharing method, and about shows the terms again.
 */
public class SettingsTest extends AppTestCase {
	/** Clicks the button and starts the screen it opens, which must be the expected one. */
	private <T extends Activity> T open(Activity from, int button, Class<T> expected) {
		// The click only queues the start request in the shadow; no activity runs until it is
		// built below.
		from.findViewById(button).performClick();
		// getNextStartedActivity takes the intent off the queue, so each click is checked once;
		// with no start queued, the next line fails with a NullPointerException rather than an
		// assertion.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// setup runs the whole create-to-resume lifecycle. Passing the queued intent lets the new
		// screen read the extras the click put on it.
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/**
	 * Idling before the click lets the list lay out its rows so the text can be found; idling
	 * after runs the posted dialog or preference work, so the next step sees its result.
	 */
	private static void clickRow(ListView list, String text) {
		ShadowLooper.idleMainLooper();
		shadowOf(list).clickFirstItemContainingText(text);
		ShadowLooper.idleMainLooper();
	}

	private static String label(Activity activity, int button) {
		return ((Button) activity.findViewById(button)).getText().toString();
	}

	@Test
	public void settingsChangedOnTheirScreenAreReadBackThroughUserSettings() {
		SettingsActivity screen = open(startAccepted(), R.id.btn_settings, SettingsActivity.class);
		ListView preferences = screen.getListView();
		// The row opens the edit dialog. The text is then set straight on its EditText, and the
		// dialog's positive button stores it.
		clickRow(preferences, "Your name");
		((EditTextPreference) screen.findPreference("full_name")).getEditText().setText("Ada Lovelace");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The sharing method row opens a list dialog; picking the beam entry is what the assertion
		// of 1 below reads back.
		clickRow(preferences, "Sharing method");
		clickRow(((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getListView(), "NFC beam");
		// Each click toggles one checkbox preference once; the assertions below expect all three
		// to end up off.
		clickRow(preferences, "Correct picture orientation");
		clickRow(preferences, "Optimize pictures");
		clickRow(preferences, "Show help guides");

		UserSettings settings = RoboGuice.getInjector(context).getInstance(UserSettings.class);
		assertEquals("Ada Lovelace", settings.getFullName());
		assertEquals(1, settings.getDefaultSharingMethod());
		assertFalse(settings.isCorrectOrientation());
		assertFalse(settings.isOptimizeImages());
		assertFalse(settings.shouldShowHelpGuides());

		// Opened from the settings screen, the tutorial's intent is expected to carry
		// main_launched as true.
		assertTrue(open(screen, R.id.btn_tutorial, Tutorial.class).getIntent().getBooleanExtra("main_launched", false));
		// On the settings screen the settings button closes that screen rather than opening
		// another copy.
		screen.findViewById(R.id.btn_settings).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void tutorialPagesFollowTheSharingMethodAndDoneFinishes() {
		MainActivity main = startAccepted();
		Tutorial shake = open(main, R.id.btn_tutorial, Tutorial.class);
		// Nothing has been stored for the sharing method yet, so the fourth page, index 3, uses
		// the shake text.
		assertEquals(context.getString(R.string.tutorial_shake_3), shake.pagerAdapter.getPageTitle(3));

		// The value is stored as the string "1", the form the list dialog writes; commit writes it
		// before the next tutorial is built.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("default_sharing_method", "1").commit();
		Tutorial beam = open(main, R.id.btn_tutorial, Tutorial.class);
		assertEquals(context.getString(R.string.tutorial_beam_3), beam.pagerAdapter.getPageTitle(3));
		// Five pages: each Continue press moves the pager one page, so after four presses it sits
		// on index 4, the last one.
		assertEquals(5, beam.pagerAdapter.getCount());
		for (int page = 1; page < 5; page++) {
			assertEquals("Continue", label(beam, R.id.btn_done));
			beam.findViewById(R.id.btn_done).performClick();
			ShadowLooper.idleMainLooper();
			assertEquals(page, beam.pager.getCurrentItem());
		}
		// On the last page the same button reads Done, and only this press finishes the screen.
		assertEquals("Done", label(beam, R.id.btn_done));
		assertFalse(beam.isFinishing());
		beam.findViewById(R.id.btn_done).performClick();
		assertTrue(beam.isFinishing());
	}

	@Test
	public void aboutShowsTheTermsAgainWithOkOnly() {
		AboutActivity about = open(startAccepted(), R.id.btn_about, AboutActivity.class);
		TermsOfUseActivity terms = open(about, R.id.privacy_btn, TermsOfUseActivity.class);
		// Because of this extra, the terms screen shows only an OK button and hides reject.
		assertTrue(terms.getIntent().getBooleanExtra("opened_from_setting", false));
		assertEquals(context.getString(android.R.string.ok), label(terms, R.id.accept));
		assertEquals(View.GONE, terms.findViewById(R.id.reject).getVisibility());
		terms.findViewById(R.id.accept).performClick();
		assertTrue(terms.isFinishing());
		// Accepting from the about path still records the terms as accepted.
		assertTrue(RoboGuice.getInjector(context).getInstance(UserSettings.class).isTosAccepted());
	}
}
