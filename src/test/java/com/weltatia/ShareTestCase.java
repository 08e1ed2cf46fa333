package com.weltatia;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.TextView;

import com.weltatia.app.MainActivity;
import com.weltatia.network.RequestManager;
import com.weltatia.utils.UserSettings;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import roboguice.RoboGuice;

/**
 * Base of the sharing tests: the app started against the stand-in with a location fix, and the
 * share flow from the Share button to the dialog that the upload's answer shows.
 */
public abstract class ShareTestCase extends AppTestCase {
	protected MainActivity main;

	/** Starts the stand-in and the app, and waits for the fix that requests need. */
	protected void start() throws Exception {
		startService();
		main = startAccepted();
		// The terms screen was the first activity started for a result.
		shadowOf(main).getNextStartedActivityForResult();
		RequestManager requests = RoboGuice.getInjector(main).getInstance(RequestManager.class);
		// Requests need a fix, so the tests begin only once RequestManager has one.
		waitUntil(() -> requests.hasLocation);
	}

	protected UserSettings settings() {
		return RoboGuice.getInjector(main).getInstance(UserSettings.class);
	}

	/** Shows the Share tab, taps its button and returns the dialog that opens. */
	protected AlertDialog tapShare() throws InterruptedException {
		main.findViewById(R.id.btn_share).performClick();
		ShadowLooper.idleMainLooper();
		// Taken after the Share tab is shown, so nextDialog waits for a dialog newer than any
		// already open.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		main.findViewById(R.id.btn_share_select).performClick();
		return nextDialog(before);
	}

	/**
	 * Picks Documents in the source list, returns a text file as the document picker does and
	 * gives the dialog that the upload's answer shows.
	 */
	protected AlertDialog shareDocument(AlertDialog sources, String text) throws Exception {
		// indexOf gives -1 when the list has no Documents row.
		shadowOf(sources).clickOnItem(labels(sources).indexOf("Documents"));
		// The picker may start only after the looper has run, so wait until it is queued.
		waitUntil(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
		Intent picker = shadowOf(main).getNextStartedActivityForResult().intent;
		File file = new File(context.getCacheDir(), "note.txt");
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		// The extras are uri, name, mime and size in bytes.
		Intent picked = new Intent().putExtra("uri", Uri.fromFile(file)).putExtra("name", file.getName())
				.putExtra("mime", "text/plain").putExtra("size", file.length());
		shadowOf(main).receiveResult(picker, Activity.RESULT_OK, picked);
		// The source list is the previous dialog, so the upload's answer is the next one shown.
		return nextDialog(sources);
	}

	/** The labels of a list dialog's rows. */
	protected static List<String> labels(AlertDialog dialog) {
		Adapter adapter = dialog.getListView().getAdapter();
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			labels.add(((TextView) adapter.getView(i, null, dialog.getListView())).getText().toString());
		}
		return labels;
	}

	/** Waits for an alert dialog other than the given one to show, and returns it. */
	protected static AlertDialog nextDialog(AlertDialog previous) throws InterruptedException {
		// Compared by identity. A dialog that is the latest but not yet showing is not taken.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != previous
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Taps the ready dialog and returns the 4-character code that the next dialog shows. */
	protected static String tapForCode(AlertDialog ready) throws InterruptedException {
		tap(ready.findViewById(R.id.btn_tap));
		AlertDialog shown = nextDialog(ready);
		assertEquals("Share code", title(shown));
		// The code is the second child of the dialog's view, so a change to that layout breaks
		// this.
		String code = ((TextView) ((ViewGroup) shadowOf(shown).getView()).getChildAt(1)).getText().toString();
		// Exactly four upper-case letters or digits, e.g. "A7K2".
		assertTrue(code, code.matches("[A-Z0-9]{4}"));
		return code;
	}

	/** A tap as the finger gives it: down, then up at the same place. */
	protected static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		// Raw touches rather than performClick, so the view's own touch handling runs. The up
		// comes 50 ms after the down, both at (1, 1).
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	protected static String title(AlertDialog dialog) {
		return String.valueOf(shadowOf(dialog).getTitle());
	}

	protected static String message(AlertDialog dialog) {
		return String.valueOf(shadowOf(dialog).getMessage());
	}
}
