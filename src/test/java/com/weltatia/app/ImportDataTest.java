/*
 * Drives ImportDataActivity with the ACTION_SEND and ACTION_SEND_MULTIPLE intents that other apps
 * send, and checks the row text it lists for texts, local files, provider items and vCards.
 * shareTapped then follows a tapped row: it checks that the import screen finishes and starts
 * MainActivity, and that intent goes to the main screen. That screen is either already running
 * from start() or built fresh without a location fix. After the ready dialog yields a code, the
 * test posts to the service's /locate and /download endpoints to fetch what was stored under that
 * code.
 */
package com.weltatia.app;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.weltatia.R;
import com.weltatia.RowsProvider;
import com.weltatia.ShareTestCase;
import com.weltatia.hardware.LocationTracker;
import com.weltatia.network.http.HttpSender;
import com.weltatia.network.http.RequestParams;
import com.weltatia.utils.UserSettings;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import roboguice.RoboGuice;

/**
 * What other apps send to the import screen is listed, and a tapped row is shared from the main
 * screen until the sharing service holds it under a code.
 */
public class ImportDataTest extends ShareTestCase {
	/** Opens the import screen for the shared intent and waits for its list. */
	private ImportDataActivity open(Intent shared) throws InterruptedException {
		ImportDataActivity activity = Robolectric.buildActivity(ImportDataActivity.class, shared).setup().get();
		// setup() returns before the list is loaded, and the adapter is only set once loading is
		// done, so the test polls for it.
		waitUntil(() -> activity.listView.getAdapter() != null);
		return activity;
	}

	/** The rows of the list as "title | description". */
	private List<String> rows(Intent shared) throws InterruptedException {
		ImportDataActivity activity = open(shared);
		// Lays out the ListView so that its child row views exist. Without this call getChildCount
		// stays 0 and no rows are read.
		shadowOf(activity.listView).populateItems();
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < activity.listView.getChildCount(); i++) {
			View row = activity.listView.getChildAt(i);
			rows.add(((TextView) row.findViewById(R.id.title)).getText() + " | "
					+ ((TextView) row.findViewById(R.id.description)).getText());
		}
		return rows;
	}

	private Uri file(String name, int size) throws Exception {
		// The file holds zeros; only its length matters to the size shown in the list.
		return file(name, new byte[size]);
	}

	private Uri file(String name, byte[] bytes) throws Exception {
		File file = new File(context.getCacheDir(), name);
		Files.write(file.toPath(), bytes);
		return Uri.fromFile(file);
	}

	/** A provider's document, with its name, size and type, and its bytes to be read once. */
	private Uri provided(String authority, String name, String mime, byte[] bytes) {
		Uri uri = Uri.parse("content://" + authority + "/items/" + name);
		// The row is keyed by the bare uri path because a query without selection arguments looks
		// up only that path. The size is stored as a string, as a provider's text column would
		// give it.
		RowsProvider.register(authority).row(uri.getPath(), "_display_name", name, "_size", String.valueOf(bytes.length),
				"mime_type", mime);
		shadowOf(context.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes));
		return uri;
	}

	/**
	 * Taps the row on the import screen, hands what it starts to the running main screen or
	 * starts that with it, taps for the code and returns the bytes that the sharing service holds under it.
	 */
	private byte[] shareTapped(Intent shared, String row) throws Exception {
		ImportDataActivity activity = open(shared);
		// A tap makes the import screen finish and start MainActivity, and the started intent is
		// checked before it is handed on.
		shadowOf(activity.listView).clickFirstItemContainingText(row);
		waitUntil(activity::isFinishing);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		// Remembered so that nextDialog waits for a dialog opened after this point, not one left
		// from an earlier share.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// main is null when the test did not call start(); MainActivity is then created from the
		// started intent. Otherwise the running screen receives the intent as a new one.
		if (main == null) {
			// The device has no last location, so the first fix comes a second after the start.
			LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			Location fix = locations.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
			main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
			// Busy-waits one second of wall-clock time, so the main screen has to hold the share
			// until the fix saved above is delivered.
			long late = System.currentTimeMillis() + 1000;
			waitUntil(() -> System.currentTimeMillis() > late);
			// The saved fix is handed straight to the tracker, as the location manager's callback
			// would deliver it.
			RoboGuice.getInjector(main).getInstance(LocationTracker.class).onLocationChanged(fix);
		} else {
			new Instrumentation().callActivityOnNewIntent(main, started);
		}
		AlertDialog ready = nextDialog(before);
		assertEquals("Ready to share", title(ready));
		String code = tapForCode(ready);

		HttpSender http = new HttpSender(context);
		RequestParams locate = new RequestParams();
		// The service reads a form field "params" that holds a JSON string. /locate finds the
		// upload by its code and answers with its metadata and its id.
		locate.put("params", new JSONObject().put("token", code).toString());
		JSONObject found = new JSONObject(EntityUtils.toString(http.post(service.getUrl() + "/locate", locate).getEntity()));
		// The tapped row's text is the file name, so the uploaded metadata must carry exactly that
		// name.
		assertEquals(row, found.getJSONObject("metadata").getString("name"));
		RequestParams download = new RequestParams();
		// A download needs both the id returned by /locate and the same code.
		download.put("params", new JSONObject().put("id", found.getString("id")).put("token", code).toString());
		return EntityUtils.toByteArray(http.post(service.getUrl() + "/download", download).getEntity());
	}

	@Test
	public void sharedTextIsListedAndTheTappedRowReturned() throws Exception {
		// For a plain text share the text itself is the only row. The result hands it back in the
		// "name" extra, not as a stream.
		Intent text = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Meet at 8");
		ImportDataActivity activity = open(text);
		assertEquals(1, activity.listView.getCount());
		shadowOf(activity.listView).clickFirstItemContainingText("Meet at 8");
		waitUntil(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("Meet at 8", shadowOf(activity).getResultIntent().getCharSequenceExtra("name").toString());
	}

	@Test
	public void sharedStreamsAreListedWithNameAndSize() throws Exception {
		Intent one = new Intent(Intent.ACTION_SEND).setType("application/pdf")
				.putExtra(Intent.EXTRA_STREAM, file("report.pdf", 1536));
		// 1536 bytes are 1536 / 1024 = 1.5 KB, shown with one decimal. 2048 and 3072 below come
		// out as whole numbers and show none.
		assertEquals(asList("report.pdf | 1.5 KB"), rows(one));

		Uri photo = Uri.parse("content://org.example.gallery/photos/1");
		RowsProvider.register("org.example.gallery")
				.row(photo.getPath(), "_display_name", "beach.jpg", "_size", "2048", "mime_type", "image/jpeg");
		// Without a registered stream the resolver has no bytes to open for this content uri.
		shadowOf(context.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[2048]));
		ArrayList<Parcelable> streams = new ArrayList<>(asList(photo, file("dunes.png", 3072)));
		Intent several = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
				.putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams);
		// Rows follow the order of the EXTRA_STREAM list: the provider item comes first, then the
		// file.
		assertEquals(asList("beach.jpg | 2 KB", "dunes.png | 3 KB"), rows(several));
		// A provider that does not know the size: the copy's size is shown.
		Uri shot = Uri.parse("content://org.example.camera/photos/2");
		// This row has no _size column, so the 1024 bytes registered below are the only source of
		// the "1 KB" shown.
		RowsProvider.register("org.example.camera").row(shot.getPath(), "_display_name", "shot.jpg", "mime_type", "image/jpeg");
		shadowOf(context.getContentResolver()).registerInputStream(shot, new ByteArrayInputStream(new byte[1024]));
		assertEquals(asList("shot.jpg | 1 KB"), rows(new Intent(Intent.ACTION_SEND).setType("image/jpeg")
				.putExtra(Intent.EXTRA_STREAM, shot)));
		// An intent with no type and no extras still gives one row, titled "Unknown file type"
		// with an empty description.
		assertEquals(asList("Unknown file type | "), rows(new Intent(Intent.ACTION_SEND)));
		byte[] card = "BEGIN:VCARD\r\nN:Example;Ann;;;\r\nEND:VCARD\r\n".getBytes(StandardCharsets.UTF_8);
		// A vCard is described as "Contact" instead of by its size.
		assertEquals(asList("Ann.vcf | Contact"), rows(new Intent(Intent.ACTION_SEND).setType("text/x-vcard")
				.putExtra(Intent.EXTRA_STREAM, file("Ann.vcf", card))));
	}

	@Test
	public void aTappedFileOrProviderItemIsSharedUnderACode() throws Exception {
		// start() leaves main set, so all four shares below go to the same running main screen
		// through onNewIntent.
		start();
		settings().setFullName("Anna");
		byte[] report = "%PDF report".getBytes(StandardCharsets.UTF_8);
		assertArrayEquals(report, shareTapped(new Intent(Intent.ACTION_SEND).setType("application/pdf")
				.putExtra(Intent.EXTRA_STREAM, file("report.pdf", report)), "report.pdf"));
		byte[] beach = "JPEG beach".getBytes(StandardCharsets.UTF_8);
		assertArrayEquals(beach, shareTapped(new Intent(Intent.ACTION_SEND).setType("image/jpeg")
				.putExtra(Intent.EXTRA_STREAM, provided("org.example.gallery", "beach.jpg", "image/jpeg", beach)), "beach.jpg"));
		byte[] manual = "%PDF manual".getBytes(StandardCharsets.UTF_8);
		assertArrayEquals(manual, shareTapped(new Intent(Intent.ACTION_SEND).setType("application/pdf")
				.putExtra(Intent.EXTRA_STREAM, provided("org.example.docs", "manual.pdf", "application/pdf", manual)), "manual.pdf"));
		byte[] hills = "PNG hills".getBytes(StandardCharsets.UTF_8);
		// Only the tapped second stream is shared. The first holds 3072 zero bytes and must not
		// come back.
		ArrayList<Parcelable> streams = new ArrayList<>(asList(file("dunes.png", 3072), file("hills.png", hills)));
		assertArrayEquals(hills, shareTapped(new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
				.putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams), "hills.png"));
	}

	@Test
	public void aTapThatStartsTheMainScreenIsSharedOnceThereIsAFix() throws Exception {
		// The service runs but start() is not called, so main stays null and shareTapped builds
		// MainActivity from the import screen's intent. The terms are marked accepted in the
		// settings beforehand, where start() goes through the terms screen instead.
		startService();
		RoboGuice.getInjector(context).getInstance(UserSettings.class).setTermsAccepted(true);
		byte[] report = "%PDF report".getBytes(StandardCharsets.UTF_8);
		assertArrayEquals(report, shareTapped(new Intent(Intent.ACTION_SEND).setType("application/pdf")
				.putExtra(Intent.EXTRA_STREAM, file("report.pdf", report)), "report.pdf"));
	}
}
