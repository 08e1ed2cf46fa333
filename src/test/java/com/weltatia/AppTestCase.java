/*
 * Before each test, resetSingletonsAndDevice clears static provider fields by reflection and sets
 * up the Robolectric device. Tests that need the stub call startService, which puts its URL in the
 * service.url system property, and startAccepted to get a MainActivity past the terms screen.
 * stopService in @After stops the stub and removes the property. waitUntil lets a test wait for
 * work on other threads while main-looper tasks keep running.
 */
package com.weltatia;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.weltatia.app.MainActivity;
import com.weltatia.app.TermsOfUseActivity;
import com.weltatia.service.SharingServiceStub;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Base of the tests: one sandbox runner for all, the app's singletons reset between tests, a
 * connection and a location fix as the device would give them, the terms accepted on their own
 * screen, and the sharing-service stand-in on 127.0.0.1.
 */
@RunWith(ApacheHttpSandboxRunner.class)
public abstract class AppTestCase {
	/**
	 * Pairs of class name and static field; each is set to null before every test, so no instance
	 * held there carries over from an earlier test.
	 */
	private static final String[][] SINGLETONS = {
		{"com.weltatia.telephony.PhoneNumberProvider", "instance"},
		{"com.weltatia.network.RequestManagerProvider", "instance"},
		{"com.weltatia.hardware.PackageHolderProvider", "instance"},
		{"com.weltatia.hardware.NfcHandlerProvider", "instance"},
		{"com.weltatia.hardware.LocationTrackerProvider", "instance"},
		{"com.weltatia.hardware.ConnectivityMonitorProvider", "instance"},
		{"com.weltatia.db.InboxDatabaseProvider", "instance"},
		{"com.weltatia.utils.MediaUtilsProvider", "sharedInstance"},
	};

	protected Context context;
	protected SharingServiceStub service;

	@Before
	public void resetSingletonsAndDevice() throws Exception {
		for (String[] singleton : SINGLETONS) {
			// A renamed class or field makes this throw, and every test then fails in setup.
			Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
			field.setAccessible(true);
			// The target is null because the fields are static.
			field.set(null, null);
		}
		// The static listener set is emptied in place rather than replaced.
		Field listeners = Class.forName("com.weltatia.hardware.ConnectivityMonitor").getDeclaredField("listeners");
		listeners.setAccessible(true);
		((java.util.Set<?>) listeners.get(null)).clear();

		context = RuntimeEnvironment.getApplication();
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Reports an active, connected Wi-Fi network.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LOCATION, true);
		LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(52.52);
		fix.setLongitude(13.40);
		// The fix carries the current time, so it is as recent as possible.
		fix.setTime(System.currentTimeMillis());
		shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	@After
	public void stopService() {
		if (service != null) {
			service.stop();
		}
		// Cleared even when no stub was started, so no URL reaches the next test.
		System.clearProperty("service.url");
	}

	/** Starts the sharing-service stand-in and points the app at it. */
	protected SharingServiceStub startService() throws Exception {
		service = SharingServiceStub.start();
		// Set only once the stub is running, so the URL names a live server.
		System.setProperty("service.url", service.getUrl());
		return service;
	}

	/** Launches the app and accepts the terms on their screen, as a user does. */
	protected MainActivity startAccepted() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The next started intent builds the terms screen, so MainActivity must have started one
		// during setup.
		Intent terms = shadowOf(main).getNextStartedActivity();
		TermsOfUseActivity termsScreen = Robolectric.buildActivity(TermsOfUseActivity.class, terms).setup().get();
		termsScreen.findViewById(R.id.accept).performClick();
		// The result set by the accept click is passed back to MainActivity by hand, then the
		// looper is idled so the work it posts runs.
		shadowOf(main).receiveResult(terms, shadowOf(termsScreen).getResultCode(), shadowOf(termsScreen).getResultIntent());
		ShadowLooper.idleMainLooper();
		return main;
	}

	/** Runs the main looper until the condition holds, for at most 10 seconds. */
	protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		// e.g. a condition that turns true after 300 ms returns after about 15 rounds of 20 ms.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Each round runs tasks that other threads posted to the main looper, which the
			// condition may wait on.
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}
}
