/*
 * Runs the sharing flows end to end against the service the test base provides as service:
 * uploading from the send screen, fetching a share by its code into the inbox, and starting both
 * through an NFC beam or a shake. Tests that call start get a ready main screen. Tests that must
 * control the first launch start only the service, accept the terms through UserSettings and build
 * MainActivity themselves. upload and beam act as the other phone: one posts and unlocks a share
 * over HTTP, the other builds the intent a beam delivers. nextDialog picks up the dialog shown
 * after a given one.
 */
package com.weltatia.inbox;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.database.Cursor;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.weltatia.R;
import com.weltatia.ShareTestCase;
import com.weltatia.app.MainActivity;
import com.weltatia.db.InboxDatabase;
import com.weltatia.network.RequestManager;
import com.weltatia.network.http.HttpSender;
import com.weltatia.network.http.RequestParams;
import com.weltatia.utils.UserSettings;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowSensor;

import roboguice.RoboGuice;

/**
 * Share, receive, and the NFC beam and shakes that start them, against the sharing-service
 * stand-in.
 */
public class SharingTest extends ShareTestCase {
	@Test
	public void shareAsksANameListsTheSourcesUploadsAndATapShowsTheCode() throws Exception {
		start();
		AlertDialog prompt = tapShare();
		EditText name = (EditText) prompt.findViewById(R.id.from_entry);
		// Three characters leave OK disabled and four enable it.
		Button ok = prompt.getButton(AlertDialog.BUTTON_POSITIVE);
		name.setText("Ann");
		assertFalse(ok.isEnabled());
		name.setText("Anna");
		assertTrue(ok.isEnabled());
		// The confirmed name is stored, so the next share tap goes straight to the source list
		// instead of this prompt.
		ok.performClick();

		AlertDialog sources = tapShare();
		// Compared as sets, so the order of the sources is not checked.
		assertEquals(new HashSet<String>(Arrays.asList("Applications", "Bookmarks", "Contacts", "Documents", "Music",
				"Gallery", "Camera", "Profile", "Ringtones", "Videos")), new HashSet<String>(labels(sources)));
		AlertDialog ready = shareDocument(sources, "hello");
		assertEquals("Ready to share", title(ready));

		// Without shake or NFC the dialog asks for a tap.
		String code = tapForCode(ready);
		// The code from the dialog is posted to the service's locate endpoint, which must answer
		// 200.
		RequestParams locate = new RequestParams();
		locate.put("params", new JSONObject().put("token", code).toString());
		assertEquals(200, new HttpSender(context).post(service.getUrl() + "/locate", locate).getStatusLine().getStatusCode());
	}

	@Test
	public void aFourCharacterCodeDownloadsAnUnlockedShareIntoTheInboxAndAnUnknownOneIsNotFound() throws Exception {
		start();
		// The other phone uploads and unlocks a share under this code before this phone asks for
		// it.
		upload("K7Q2", "hello inbox");
		InboxFragment inbox = (InboxFragment) main.getSupportFragmentManager().findFragmentById(R.id.content);
		AlertDialog entry = askCode(inbox, "K7Q");
		Button ok = entry.getButton(AlertDialog.BUTTON_POSITIVE);
		assertFalse(ok.isEnabled());
		((EditText) entry.findViewById(R.id.token_entry)).setText("k7q2");
		assertTrue(ok.isEnabled());
		ok.performClick();

		InboxDatabase database = RoboGuice.getInjector(main).getInstance(InboxDatabase.class);
		// The download finishes outside the tap's call stack; one adapter row means it is stored.
		waitUntil(() -> inbox.adapter.getCount() == 1);
		Cursor row = database.queryAll();
		assertTrue(row.moveToFirst());
		File folder = new File(row.getString(row.getColumnIndex(InboxDatabase.COLUMN_CONTENT_PATH)));
		// The file is stored in the row's folder under its metadata name, holding the uploaded
		// text.
		assertEquals("hello inbox", new String(Files.readAllBytes(new File(folder, "hello.txt").toPath()), "UTF-8"));
		View shown = inbox.adapter.getView(0, null, inbox.listView.getRefreshableView());
		assertEquals("Bob", ((TextView) shown.findViewById(R.id.sender_name)).getText().toString());

		// A code that was never uploaded ends in the not-found dialog that follows the entry
		// dialog.
		AlertDialog unknown = askCode(inbox, "ZZZZ");
		unknown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertTrue(message(nextDialog(unknown)).startsWith("No content was found for this code."));
	}

	@Test
	public void aBeamFromTheSendScreenIsLookedUpAndDownloadedOnTheMainScreen() throws Exception {
		enableNfc();
		start();
		// Setting the name directly skips the name prompt on the first share tap.
		settings().setFullName("Anna");
		shareDocument(tapShare(), "beamed");

		SendFragment send = (SendFragment) main.getSupportFragmentManager().findFragmentById(R.id.content);
		// Asking the callback registered on the adapter for its message is what a beam to another
		// phone does; the message is then handed back to this same screen as that phone would
		// receive it.
		NdefMessage beamed = shadowOf(NfcAdapter.getDefaultAdapter(context)).getNdefPushMessageCallback().createNdefMessage(null);
		// The beam also unlocks the share; the other phone's lookup comes after that.
		waitUntil(() -> send.isUnlocked);
		// Built as the system would deliver the beamed message, under the app's MIME type.
		Intent discovered = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).setType("application/com.weltatia")
				.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[] { beamed });
		// callActivityOnNewIntent delivers the intent to the running activity's onNewIntent.
		new Instrumentation().callActivityOnNewIntent(main, discovered);
		// The beam switches to the inbox tab, and one row there means the download finished.
		waitUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof InboxFragment
				&& ((InboxFragment) main.getSupportFragmentManager().findFragmentById(R.id.content)).adapter.getCount() == 1);
		Cursor row = RoboGuice.getInjector(main).getInstance(InboxDatabase.class).queryAll();
		assertTrue(row.moveToFirst());
		// The sender is the name set on this phone before sharing.
		assertEquals("Anna", row.getString(row.getColumnIndex(InboxDatabase.COLUMN_SENDER)));
	}

	@Test
	public void aLookupAnsweredAfterTheScreenTurnsShowsItsWaitDialogAndResultOnTheTurnedScreen() throws Exception {
		startService();
		upload("T0RN", "turned");
		RoboGuice.getInjector(context).getInstance(UserSettings.class).setTermsAccepted(true);
		// The controller is kept because turn needs it to recreate the activity.
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		main = screen.get();
		waitUntil(() -> RoboGuice.getInjector(main).getInstance(RequestManager.class).hasLocation);
		InboxFragment inbox = (InboxFragment) main.getSupportFragmentManager().findFragmentById(R.id.content);
		askCode(inbox, "T0RN").getButton(AlertDialog.BUTTON_POSITIVE).performClick();

		// The screen turns while the lookup is still out; its result must land in the new
		// activity's inbox.
		main = turn(screen, Configuration.ORIENTATION_LANDSCAPE);
		InboxFragment turned = (InboxFragment) main.getSupportFragmentManager().findFragmentById(R.id.content);
		waitUntil(() -> listed(turned) == 1);
		// The latest dialog's base context is the new activity, so the wait dialog was shown again
		// on the turned screen.
		assertSame(main, ((ContextWrapper) ShadowDialog.getLatestDialog().getContext()).getBaseContext());

		// Turned with no request open, the list is filled again; a failed lookup is told on the new screen.
		main = turn(screen, Configuration.ORIENTATION_PORTRAIT);
		InboxFragment back = (InboxFragment) main.getSupportFragmentManager().findFragmentById(R.id.content);
		waitUntil(() -> listed(back) == 1);
		AlertDialog unknown = askCode(back, "ZZZZ");
		unknown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Turned right after the unknown code is sent, so the not-found dialog must appear on the
		// newest activity.
		main = turn(screen, Configuration.ORIENTATION_LANDSCAPE);
		AlertDialog failed = nextDialog(unknown);
		assertTrue(message(failed).startsWith("No content was found for this code."));
		assertSame(main, ((ContextWrapper) failed.getContext()).getBaseContext());
	}

	/** Turns the screen as a device does: a new activity, given the retained fragments. */
	private static MainActivity turn(ActivityController<MainActivity> screen, int orientation) {
		// The current configuration is copied so only the orientation differs; configurationChange
		// recreates the activity and returns the new instance.
		Configuration turned = new Configuration(screen.get().getResources().getConfiguration());
		turned.orientation = orientation;
		return screen.configurationChange(turned).get();
	}

	/** The rows that the inbox list shows. */
	private static int listed(InboxFragment inbox) {
		ListView list = inbox.listView.getRefreshableView();
		// getCount includes header and footer views, so they are subtracted to leave the item
		// rows.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void aBeamToTheRunningAppOnItsInboxTabIsLookedUp() throws Exception {
		Intent beamed = beam("ZZZZ");
		start();
		// The latest dialog before the beam is kept so nextDialog waits for a newer one.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		new Instrumentation().callActivityOnNewIntent(main, beamed);
		// The code was never uploaded, so the lookup started by the beam ends in not-found.
		assertTrue(message(nextDialog(before)).startsWith("No content was found for this code."));
	}

	@Test
	public void aBeamThatStartsTheAppIsDownloadedAfterTheFirstFix() throws Exception {
		Intent beamed = beam("B3AM");
		startService();
		upload("B3AM", "beamed");
		RoboGuice.getInjector(context).getInstance(UserSettings.class).setTermsAccepted(true);
		// Here the beam is the intent that launches MainActivity, so the lookup starts from its
		// first intent, not from onNewIntent.
		MainActivity started = Robolectric.buildActivity(MainActivity.class, beamed).setup().get();
		InboxFragment inbox = (InboxFragment) started.getSupportFragmentManager().findFragmentById(R.id.content);
		// adapter is checked for null because the inbox may not have created it when the wait
		// begins.
		waitUntil(() -> inbox.adapter != null && inbox.adapter.getCount() == 1);
	}

	private void enableNfc() {
		// The package manager must report the NFC feature, the shadow must report the hardware,
		// and the default adapter must be enabled.
		shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
		ShadowNfcAdapter.setNfcHardwareExists(true);
		shadowOf(NfcAdapter.getDefaultAdapter(context)).setEnabled(true);
	}

	/** The intent that a beam of the code from "Bob" gives, on a device with NFC on. */
	private Intent beam(String code) throws Exception {
		enableNfc();
		// The record's payload is JSON with the sender and the code, under the app's MIME type.
		NdefRecord record = NdefRecord.createMime("application/com.weltatia",
				new JSONObject().put("from", "Bob").put("token", code).toString().getBytes("UTF-8"));
		return new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
				.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[] { new NdefMessage(record) });
	}

	@Test
	public void shakesAskForACodeOnTheInboxAndUnlockAnUploadedShare() throws Exception {
		shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER, true);
		SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer must be both a declared feature and a registered sensor before start.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		start();
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// On the inbox tab a shake opens the code entry dialog, which the negative button then
		// closes.
		shake(sensors);
		AlertDialog entry = nextDialog(before);
		assertNotNull(entry.findViewById(R.id.token_entry));
		entry.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

		settings().setFullName("Anna");
		AlertDialog ready = shareDocument(tapShare(), "shaken");
		assertEquals("Ready to share", title(ready));
		// With a share ready on the send screen, a shake replaces the ready dialog with the share
		// code dialog.
		shake(sensors);
		assertEquals("Share code", title(nextDialog(ready)));
	}

	/** Readings well over the threshold, then a calm one after the quiet period. */
	private static void shake(SensorManager sensors) {
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// The vector 5, 10, 25 has a magnitude of about 27.4, against 9.8 for the calm reading.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 5, 10, 25 }).build());
		// 600 ms of looper time pass between the two readings.
		ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 0, 9.8f }).build());
	}

	/** Pulls the inbox list to refresh, as the list calls its listener, and types into the code dialog. */
	private static AlertDialog askCode(InboxFragment inbox, String code) throws InterruptedException {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// onRefresh is called directly with the list, as its pull-to-refresh listener would be.
		inbox.onRefresh(inbox.listView);
		AlertDialog entry = nextDialog(before);
		((EditText) entry.findViewById(R.id.token_entry)).setText(code);
		return entry;
	}

	/** Uploads a text document from "Bob" to the stand-in and unlocks it, as another phone would. */
	private void upload(String code, String text) throws Exception {
		HttpSender http = new HttpSender(context);
		RequestParams upload = new RequestParams();
		// The params, the metadata and a part named by the metadata id m1 form one multipart post.
		upload.put("params", new JSONObject().put("token", code).put("from", "Bob").put("hasAttachment", true).toString());
		upload.put("metadata", new JSONObject().put("id", "m1").put("name", "hello.txt").put("mime", "text/plain")
				.put("size", text.length()).put("shareType", "documents").toString());
		upload.put("m1", new ByteArrayInputStream(text.getBytes("UTF-8")), "hello.txt", "text/plain");
		HttpResponse answer = http.postMultipart(service.getUrl() + "/upload", upload);
		RequestParams unlock = new RequestParams();
		// The service's JSON answer carries the share id, which the unlock post sends back.
		unlock.put("params", new JSONObject().put("id", new JSONObject(EntityUtils.toString(answer.getEntity())).get("id")).toString());
		http.post(service.getUrl() + "/unlock", unlock);
	}
}
