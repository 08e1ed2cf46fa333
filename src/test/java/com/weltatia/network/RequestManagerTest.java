package com.weltatia.network;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;

import com.weltatia.AppTestCase;
import com.weltatia.R;
import com.weltatia.app.Attachment;
import com.weltatia.app.MainActivity;
import com.weltatia.app.MainApp;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import roboguice.RoboGuice;

/**
 * RequestManager holds a location-bound request that has not begun when the connection drops,
 * and sends it once the connection and a fix come back.
 */
public class RequestManagerTest extends AppTestCase {
	private ServerSocket server;
	/**
	 * The accept thread adds sockets while the test reads the list, so the list must be safe for
	 * concurrent use.
	 */
	private final List<Socket> calls = new CopyOnWriteArrayList<Socket>();

	@After
	public void closeServer() throws Exception {
		// The server is null in tests that never open one.
		if (server != null) {
			server.close();
		}
		for (Socket call : calls) {
			call.close();
		}
	}

	@Test
	public void aLookupQueuedAtADropIsSentWhenTheNetworkAndAFixComeBackWithoutLeavingTheApp() throws Exception {
		// A service that takes each call and never answers, so the first request keeps the
		// manager's single worker busy.
		server = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
		new Thread(() -> {
			try {
				while (true) {
					calls.add(server.accept());
				}
			} catch (Exception closed) {
			}
		}).start();
		// Set before the app starts, so the app sends its requests to this server.
		System.setProperty("service.url", "http://127.0.0.1:" + server.getLocalPort());

		MainActivity main = startAccepted();
		RequestManager requests = RoboGuice.getInjector(main).getInstance(RequestManager.class);
		// A return from a picker: the cleanup timer that the pause started must not stop the
		// manager once the app is back.
		new Instrumentation().callActivityOnPause(main);
		new Instrumentation().callActivityOnResume(main);
		// Gives a timer started by the pause time to fire, had the resume not stopped it.
		Thread.sleep(1500);
		waitUntil(() -> requests.hasLocation);
		LocateListener ignored = new LocateListener() {
			public void onLocated(String token, String id, String from, JSONObject metadata) {
			}

			public void onMaintenance(String msg) {
			}

			public void onError(String error) {
			}
		};
		// A positive result means the request was accepted; 0 means it was refused.
		assertTrue(requests.submitLocate("AAAA", ignored) > 0);
		// The first request now holds the worker, so the next one has to wait in the queue.
		waitUntil(() -> calls.size() == 1);
		assertTrue(requests.submitLocate("BBBB", ignored) > 0);

		LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// Clearing the last location means the reconnect cannot take a fix from it.
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		View notice = main.findViewById(R.id.no_connection);
		setConnected(false);
		assertEquals(View.VISIBLE, notice.getVisibility());
		setConnected(true);
		assertEquals(View.GONE, notice.getVisibility());
		// With no fix to be had, the request stays.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		Thread.sleep(1000);
		assertEquals(1, calls.size());
		// Nor is a new one sent with the coordinates that the drop cleared.
		assertEquals(0, requests.submitLocate("CCCC", ignored));

		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(48.14);
		fix.setLongitude(11.58);
		fix.setTime(System.currentTimeMillis());
		shadowOf(locations).simulateLocation(fix);
		// The second connection is the queued "BBBB"; "CCCC" was never accepted.
		waitUntil(() -> calls.size() == 2);
	}

	@Test
	public void onADeviceWithoutALastLocationTheFirstFixComesFromTheProviders() throws Exception {
		LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// The device's last location is kept so it can be replayed as the later fix, and is then
		// cleared.
		Location fix = locations.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		MainActivity main = startAccepted();
		RequestManager requests = RoboGuice.getInjector(main).getInstance(RequestManager.class);
		// The 500 ms fallback finds no last location; the fix comes later from the provider.
		Thread.sleep(1000);
		shadowOf(locations).simulateLocation(fix);
		waitUntil(() -> requests.hasLocation);
	}

	@Test
	public void anUploadWhosePictureIsGoneClosesTheStreamsItOpened() throws Exception {
		File metadata = new File(context.getCacheDir(), "metadata.json");
		Files.write(metadata.toPath(), "{\"shareType\":\"pictures\",\"id\":\"m1\"}".getBytes("UTF-8"));
		// Only the first two pictures get a stream to close.
		boolean[] closed = new boolean[2];
		ArrayList<Attachment> attachments = new ArrayList<Attachment>();
		for (int i = 0; i < 3; i++) {
			final int n = i;
			Attachment attachment = new Attachment();
			attachments.add(attachment);
			// The third picture was deleted before the upload.
			attachment.setUri(Uri.fromFile(new File(context.getCacheDir(), "picture" + i + ".jpg")));
			// The third picture has no stream registered, so opening it fails.
			if (i < 2) {
				shadowOf(context.getContentResolver()).registerInputStream(attachment.getUri(), new ByteArrayInputStream(new byte[1]) {
					public void close() {
						closed[n] = true;
					}
				});
			}
		}
		RequestTask task = new RequestTask();
		task.params = new JSONObject();
		task.metadataPath = metadata.getPath();
		task.hasAttachment = true;
		task.attachments = attachments;
		UploadRequest upload = new UploadRequest(new Vector(), task, null, null);
		// The app is set by hand before execute().
		upload.app = (MainApp) context;
		upload.execute();
		// Both opened streams were closed even though the third picture was missing.
		assertTrue(closed[0] && closed[1]);
	}

	/** Sets the network and sends the broadcast the device sends on a change. */
	private void setConnected(boolean connected) {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network counts as no connection.
		shadowOf(connectivity).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		// Runs the receiver before the caller checks the notice.
		ShadowLooper.idleMainLooper();
	}
}
