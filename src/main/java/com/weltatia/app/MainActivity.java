package com.weltatia.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.inject.Inject;
import com.weltatia.R;
import com.weltatia.hardware.ConnectivityListener;
import com.weltatia.hardware.ConnectivityMonitor;
import com.weltatia.hardware.NfcHandler;
import com.weltatia.inbox.InboxFragment;
import com.weltatia.inbox.ShareFragment;
import com.weltatia.network.RequestManager;
import com.weltatia.utils.UserSettings;

import roboguice.activity.RoboFragmentActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * The launcher: shows the terms of use until they are accepted, then the Inbox and Share tabs. It
 * follows the connection, drives the request manager with its lifecycle and receives NFC beams.
 */
@ContentView(R.layout.main)
public class MainActivity extends RoboFragmentActivity implements ConnectivityListener {
	/**
	 * Request code of the terms screen. onActivityResult ignores every other result.
	 */
	private static final int REQUEST_TERMS = 1;

	@Inject Context context;
	@Inject UserSettings settings;
	@Inject MainApp mainApp;
	@Inject ConnectivityMonitor connectivity;
	@Inject RequestManager requestManager;
	@Inject NfcHandler nfcHandler;
	@Inject InboxFragment inboxFragment;
	@Inject ShareFragment shareFragment;

	@InjectView(R.id.toolbar) Toolbar toolbar;
	@InjectView(R.id.content) ViewGroup content;
	@InjectView(R.id.overlay) View overlay;
	@InjectView(R.id.no_connection) View noConnection;
	@InjectView(R.id.btn_settings) Button btnSettings;
	@InjectView(R.id.btn_about) Button btnAbout;
	@InjectView(R.id.btn_tutorial) Button btnTutorial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A turned screen comes back on the inbox tab, so the retained inbox that it showed is kept,
		// with any request it waits on.
		Fragment shown = getSupportFragmentManager().findFragmentById(R.id.content);
		if (shown instanceof InboxFragment) {
			inboxFragment = (InboxFragment) shown;
		}
		toolbar.setFragmentManager(getSupportFragmentManager());
		toolbar.setManagedViewGroup(content);
		// An added fragment takes no arguments, so the inbox gets the bundle that a beam fills now; a
		// retained one keeps its own.
		if (inboxFragment != shown) {
			inboxFragment.setArguments(new Bundle());
		}
		toolbar.setFragmentForTab(0, inboxFragment);
		toolbar.setFragmentForTab(1, shareFragment);
		toolbar.attachApp(mainApp);

		btnSettings.setOnClickListener(new SettingsOpenListener(this));
		btnAbout.setOnClickListener(new AboutOpenListener(this));
		btnTutorial.setOnClickListener(new TutorialOpenListener(this));
		overlay.setOnClickListener(new OverlayDismissListener(this));

		connectivity.addListener(this);
		// Runs on the background pool, so onCreate does not wait for it.
		mainApp.runInBackground(new SettingsDefaultsRunnable(this));

		// Until the terms are accepted, no intent is handled here. onActivityResult handles the
		// launch intent once they are.
		if (settings.isTosAccepted()) {
			handleBeam(getIntent());
		} else {
			startActivityForResult(new Intent(this, TermsOfUseActivity.class), REQUEST_TERMS);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_TERMS) {
			return;
		}
		// Declining, or leaving the terms screen without accepting, ends the app.
		if ((data != null && data.getBooleanExtra("app_needs_to_terminate", false))
				|| !settings.isTosAccepted()) {
			finish();
		} else {
			handleBeam(getIntent());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Stored so that getIntent returns this intent if the terms result arrives after it.
		setIntent(intent);
		// A beam that arrives before the terms are accepted is not lost: it is handled from
		// getIntent when the terms result comes back.
		if (settings.isTosAccepted()) {
			handleBeam(intent);
		}
	}

	/**
	 * A beamed payload ({"from", "token"}) goes to the inbox as its "content" argument, and the
	 * inbox tab is shown so that it looks the content up. Any other intent may be an import.
	 * Both wait for the first fix, since a request made before it is dropped.
	 */
	final void handleBeam(Intent intent) {
		// When whenLocated returns false, the hand-on is left to the runnable, which calls
		// handleBeam again with the same intent.
		if (!requestManager.whenLocated(new IntentHandOnRunnable(this, intent))) {
			return;
		}
		// Any intent that is not NDEF_DISCOVERED is tried as an import, including the plain launch
		// intent.
		if (!nfcHandler.isNdefIntent(intent)) {
			handleImport(intent);
			return;
		}
		// message[0] is the MIME type and message[1] the payload bytes. Only the payload is used.
		Object[] message = nfcHandler.parseIntent(intent);
		if (message == null) {
			return;
		}
		Bundle arguments = inboxFragment.getArguments();
		// new String(byte[]) decodes with the platform default charset.
		arguments.putString("content", new String((byte[]) message[1]));
		// When the inbox is already on screen, it takes the bundle at once. Otherwise it is shown
		// with the argument already in its bundle.
		if (toolbar.getSelectedTab() == 0 && inboxFragment.isResumed()) {
			inboxFragment.handleContentBundle(arguments);
		} else {
			toolbar.setTab(0);
		}
	}

	/**
	 * A file that another app shared through the import screen goes to the Share tab, as a result
	 * of its Documents picker.
	 */
	private void handleImport(Intent intent) {
		// Only an intent with a "uri" extra is an import. Anything else is dropped.
		if (intent.getParcelableExtra("uri") == null) {
			return;
		}
		toolbar.setTab(1);
		// Runs the tab switch now, so the share fragment is attached before it imports.
		getSupportFragmentManager().executePendingTransactions();
		shareFragment.importDocument(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		requestManager.resume();
		refreshState();
	}

	@Override
	protected void onPause() {
		super.onPause();
		requestManager.startTimer();
	}

	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}

	@Override
	protected void onDestroy() {
		ConnectivityMonitor.removeListener(this);
		super.onDestroy();
	}

	@Override
	public void onConnected() {
		// Connectivity events may come off the UI thread, so the view update is posted to it.
		runOnUiThread(new MainUpdateRunnable(this));
	}

	@Override
	public void onDisconnected() {
		runOnUiThread(new MainUpdateRunnable(this));
	}

	/** Shows the no-connection notice while there is no connection. */
	final void refreshState() {
		noConnection.setVisibility(connectivity.isConnected() ? View.GONE : View.VISIBLE);
	}

	/** Tells the user that sharing needs a connection. */
	public final void showNoConnection() {
		refreshState();
		mainApp.showMessage(getString(R.string.error_no_connection));
	}
}
