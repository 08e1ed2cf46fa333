/*
 * Queues network requests and runs them one at a time on a single background thread, gated by
 * connectivity and a location fix. Each submit method fills a RequestTask with the current
 * coordinates and settings, wraps the matching request in a FutureTask, adds it to the tasks list
 * and starts it. It returns the request id, or 0 when there is no fix or setup throws.
 * onDisconnected stops the executor and marks tasks as not started; onConnected restarts those
 * that need no location, and onLocation restarts those that do.
 */
package com.weltatia.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.weltatia.R;
import com.weltatia.app.MainApp;
import com.weltatia.hardware.ConnectivityListener;
import com.weltatia.hardware.ConnectivityMonitor;
import com.weltatia.hardware.LocationCallback;
import com.weltatia.hardware.LocationTracker;
import com.weltatia.utils.UserSettings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.RoboGuice;

@Singleton
public class RequestManager implements ConnectivityListener, LocationCallback {

	/**
	 * Boxed counter; each ++ makes a new Integer, so nextRequestId locks the class instead.
	 */
	private static Integer requestCounter = 1;
	private Context context;
	/**
	 * Set by startTimer and nulled by cancelTimer, so null here means no cleanup is pending.
	 */
	private Timer timer;

	/**
	 * These are static, so all instances share one main-thread Handler and one executor; both are
	 * made lazily, and the executor is nulled after each shutdown.
	 */
	private static Handler mainHandler = null;
	private static ExecutorService executor = null;

	/**
	 * Coordinates of the last fix from onLocation; onDisconnected resets all three to 0.
	 */
	private double latitude = 0;
	private double longitude = 0;
	private double altitude = 0;
	/**
	 * True only when the last fix had nonzero latitude and longitude; each submit method refuses
	 * to queue a task without it.
	 */
	public boolean hasLocation = false;
	/** Posted on the main thread by the first fix; see whenLocated. */
	private Runnable onFix;

	/**
	 * Holds the submitted tasks that have not been removed. Each request gets this list through
	 * its constructor, and CleanupTask reads its size.
	 */
	Vector<RequestTask> tasks = new Vector<RequestTask>(10);

	@Inject
	UserSettings userSettings;
	@Inject
	ConnectivityMonitor connectivityMonitor;
	@Inject
	LocationTracker locationTracker;
	@Inject
	MainApp app;

	@Inject
	RequestManager(Context context) {
		this.context = context;

		// Fields are injected here by hand, and this has to happen before the two lines below,
		// which use the injected monitor and tracker.
		RoboGuice.getInjector(context).injectMembersWithoutViews(this);

		connectivityMonitor.addListener(this);
		locationTracker.setCallback(this);
	}

	/**
	 * Full teardown: no timer, no worker thread, no queued tasks, and no connectivity or location
	 * callbacks until resume runs.
	 */
	public final void stopAll() {
		cancelTimer();
		shutdownExecutor();
		tasks.clear();

		connectivityMonitor.removeListener(this);
		locationTracker.setCallback(null);
		locationTracker.stop();
	}

	public final void cancelRequest(int requestId) {
		// The worker thread is stopped, and after the given task is removed every other queued
		// task is cleared too, so any pending request must be submitted again.
		cancelTimer();
		shutdownExecutor();
		removeTask(requestId);
		tasks.clear();
	}

	private void removeTask(int requestId) {
		if (tasks.size() == 0) {
			return;
		}

		// The break right after remove is needed, because going on to iterate a Vector changed
		// inside the loop would throw ConcurrentModificationException.
		for (RequestTask task : tasks) {
			if (task.requestId == requestId) {
				if (task.started) {
					// Only a started task has a submitted future; cancel(false) does not interrupt
					// a request that is already running.
					task.future.cancel(false);
				}
				tasks.remove(task);
				break;
			}
		}
	}

	private static void shutdownExecutor() {
		if (executor != null) {
			// shutdownNow interrupts the running request and drops the queued ones; nulling the
			// field makes the next startTask build a fresh executor.
			executor.shutdownNow();
			executor = null;
		}
	}

	final void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public final void startTimer() {
		timer = new Timer();
		// The first run comes 1000 ms later, and CleanupTask cancels this timer during that run,
		// so the 2000 ms period never produces a second run.
		timer.scheduleAtFixedRate(new CleanupTask(this), 1000, 2000);
	}

	public final void resume() {
		if (timer != null) {
			// Calls off a pending cleanup, then turns callbacks and location updates back on, for
			// example after stopAll.
			cancelTimer();
		}

		locationTracker.setCallback(this);
		locationTracker.requestUpdates();
		connectivityMonitor.addListener(this);
	}

	/**
	 * Ids start at 1 and rise by one per call (1, 2, 3, and so on), which leaves 0 free to mean a
	 * failed submit.
	 */
	private static int nextRequestId() {
		synchronized (RequestManager.class) {
			int next = requestCounter;
			requestCounter++;
			return next;
		}
	}

	@Override
	public final void onDisconnected() {
		cancelTimer();
		// The worker thread is stopped, so a request in flight is interrupted and has to be run
		// again later.
		shutdownExecutor();

		// Stays a connectivity listener, so its own onConnected restarts what waits.
		locationTracker.setCallback(null);
		locationTracker.stop();

		if (tasks.size() != 0) {
			Iterator<RequestTask> iter = tasks.iterator();
			while (iter.hasNext()) {
				RequestTask task = iter.next();
				// Clearing started lets onConnected or onLocation submit each task again.
				task.started = false;
			}
		}

		latitude = 0.0;
		longitude = 0.0;
		altitude = 0.0;
		// No fix until the tracker gives a new one, so nothing is sent with the cleared coordinates.
		hasLocation = false;
	}

	@Override
	public final void onConnected() {
		RequestTask task = null;

		if (tasks.size() != 0) {
			// A copy, since a started task takes itself off the list from the worker thread.
			Iterator<RequestTask> iter = new ArrayList<RequestTask>(tasks).iterator();
			while (iter.hasNext()) {
				task = iter.next();
				// Only tasks that need no fix start here; the others wait for onLocation once
				// location updates resume below.
				if (!task.started && !task.requiresLocation) {
					startTask(task);
				}
			}
		}

		locationTracker.setCallback(this);
		locationTracker.requestUpdates();
	}

	private static void startTask(RequestTask task) {
		if (executor == null) {
			// There is a single thread, so requests run one after another in the order they were
			// started.
			executor = Executors.newSingleThreadExecutor();
		}

		task.started = true;
		// Setting started keeps later scans in onConnected and onLocation from submitting this
		// task a second time.
		executor.submit(task.future);
	}

	private static Handler getMainHandler() {
		if (mainHandler == null) {
			// Bound to the main looper, so runnables posted to it run on the UI thread.
			mainHandler = new Handler(Looper.getMainLooper());
		}
		return mainHandler;
	}

	public final int submitUpload(String filePath, boolean hasAttachments,
			ArrayList<?> attachments, String from, String token,
			UploadListener listener) {

		// The ticket stays 0 unless the task is queued; the request id returned otherwise is what
		// cancelRequest takes.
		int ticket = 0;
		boolean hasErrors = true;
		UploadRequest request = null;

		RequestTask task = new RequestTask();

		try {
			task.params = buildLocationJson();
			task.metadataPath = filePath;
			task.hasAttachment = hasAttachments;
			task.attachments = attachments;
			task.from = from;
			task.token = token;
			// requiresLocation keeps onConnected from restarting this upload; only a new fix in
			// onLocation does that, with fresh coordinates.
			task.requiresLocation = true;
			task.requestId = nextRequestId();
			task.context = context;
			task.appVersion = app.getString(R.string.text_app_version);
			task.correctOrientation = String.valueOf(userSettings.isCorrectOrientation());
			task.optimizeImages = String.valueOf(userSettings.isOptimizeImages());

			// Without a fix nothing is queued and 0 is returned; whenLocated lets a caller wait
			// for a fix first.
			hasErrors = !hasLocation;

			if (!hasErrors) {
				request = new UploadRequest(tasks, task, getMainHandler(), listener);
				// Members are injected before the FutureTask wraps the request, so fields such as
				// its MainApp are set before it can run.
				RoboGuice.getInjector(context).injectMembers(request);
				task.future = new FutureTask<>(request);
				tasks.add(task);
				startTask(task);
				ticket = task.requestId;
			}

		} catch (Exception e) {
			// The task may not be in the list yet, in which case removeTask finds nothing and
			// simply returns.
			removeTask(task.requestId);
			e.printStackTrace();
		}

		return ticket;
	}

	public final int submitLocate(String token, LocateListener listener) {
		int ticket = 0;
		boolean hasErrors = true;
		LocateRequest request = null;

		RequestTask task = new RequestTask();

		try {
			task.params = buildLocationJson();
			task.requestId = nextRequestId();
			task.token = token;
			// As with uploads, a locate restarted after a disconnect waits for the next fix.
			task.requiresLocation = true;
			task.context = context;
			task.appVersion = app.getString(R.string.text_app_version);
			task.correctOrientation = String.valueOf(userSettings.isCorrectOrientation());
			task.optimizeImages = String.valueOf(userSettings.isOptimizeImages());

			hasErrors = !hasLocation;

			if (!hasErrors) {
				request = new LocateRequest(tasks, task, getMainHandler(), listener);
				RoboGuice.getInjector(context).injectMembers(request);
				task.future = new FutureTask<>(request);
				tasks.add(task);
				startTask(task);
				ticket = task.requestId;
			}

		} catch (Exception e) {
			removeTask(task.requestId);
			e.printStackTrace();
		}

		return ticket;
	}

	public final int submitUnlock(String id, UnlockListener listener) {
		int ticket = 0;
		boolean hasErrors = true;
		UnlockRequest request = null;

		RequestTask task = new RequestTask();

		try {
			task.params = buildLocationJson();
			task.requestId = nextRequestId();
			// requiresLocation stays false here and in submitDownload, so onConnected restarts
			// these tasks without waiting for a fix, although a fix is still needed to submit
			// them.
			task.id = id;
			task.context = context;
			task.appVersion = app.getString(R.string.text_app_version);
			task.correctOrientation = String.valueOf(userSettings.isCorrectOrientation());
			task.optimizeImages = String.valueOf(userSettings.isOptimizeImages());

			hasErrors = !hasLocation;

			if (!hasErrors) {
				request = new UnlockRequest(tasks, task, getMainHandler(), listener);
				RoboGuice.getInjector(context).injectMembers(request);
				task.future = new FutureTask<>(request);
				tasks.add(task);
				startTask(task);
				ticket = task.requestId;
			}

		} catch (Exception e) {
			removeTask(task.requestId);
			e.printStackTrace();
		}

		return ticket;
	}

	public final int submitDownload(String id, String from, String token,
			JSONObject params, DownloadListener listener) {
		int ticket = 0;
		boolean hasErrors = true;
		DownloadRequest request = null;

		RequestTask task = new RequestTask();

		try {
			task.params = buildLocationJson();
			task.requestId = nextRequestId();
			task.id = id;
			task.from = from;
			task.token = token;
			task.context = context;
			task.appVersion = app.getString(R.string.text_app_version);
			task.correctOrientation = String.valueOf(userSettings.isCorrectOrientation());
			task.optimizeImages = String.valueOf(userSettings.isOptimizeImages());

			hasErrors = !hasLocation;

			if (!hasErrors) {
				// The caller's params object is kept on the request, separate from the task's
				// location JSON.
				request = new DownloadRequest(tasks, task, params, getMainHandler(), listener);
				RoboGuice.getInjector(context).injectMembers(request);
				task.future = new FutureTask<>(request);
				tasks.add(task);
				startTask(task);
				ticket = task.requestId;
			}

		} catch (Exception e) {
			removeTask(task.requestId);
			e.printStackTrace();
		}

		return ticket;
	}

	/**
	 * Returns whether there is a fix. Without one, the runnable is kept for onLocation to post on
	 * the main thread, so that MainActivity hands a beam or an import on once requests can be made.
	 */
	public final synchronized boolean whenLocated(Runnable runnable) {
		// A later call replaces an earlier waiting runnable, and a call made while a fix exists
		// drops it. This method and the block in onLocation lock the same object, so a fix that
		// arrives between the check and the store cannot miss the runnable.
		onFix = hasLocation ? null : runnable;
		return hasLocation;
	}

	private JSONObject buildLocationJson() {
		JSONObject params = new JSONObject();

		// Coordinates are added only when the tracker reports a location; otherwise the object
		// stays empty, and each request adds just its own fields to it.
		if (locationTracker.isLocationAvailable()) {
			try {
				params.put("latitude", latitude);
				params.put("longitude", longitude);
				params.put("altitude", altitude);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return params;
	}

	@Override
	public final void onLocation(double latitude, double longitude, double altitude) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = altitude;

		synchronized (this) {
			// Both coordinates must be nonzero; for example (0.0, 12.5) counts as no fix and
			// clears hasLocation.
			this.hasLocation = (latitude != 0 && longitude != 0);
			if (hasLocation && onFix != null) {
				// The waiting runnable is posted once and then cleared.
				getMainHandler().post(onFix);
				onFix = null;
			}
		}
		if (hasLocation && tasks.size() != 0) {
			RequestTask task = null;
			// A copy, since a started task takes itself off the list from the worker thread.
			Iterator<RequestTask> iter = new ArrayList<RequestTask>(tasks).iterator();
			while (iter.hasNext()) {
				task = iter.next();
				if (!task.started && task.requiresLocation) {
					// Each waiting task gets its location JSON rebuilt, so it is sent with the
					// newest coordinates rather than those from submit time.
					task.params = buildLocationJson();
					startTask(task);
				}
			}
		}
	}
}
