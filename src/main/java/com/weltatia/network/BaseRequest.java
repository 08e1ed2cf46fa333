package com.weltatia.network;

import android.os.Handler;

import java.util.Vector;
import java.util.concurrent.Callable;

/**
 * Base of the service requests: holds the task and the handler results are posted to, and takes
 * the task off the pending list once it begins.
 */
abstract class BaseRequest implements Callable<Object> {

	/**
	 * Used when the system property "service.url" is not set.
	 */
	private static final String DEFAULT_SERVICE_URL = "https://service.example:8902";

	/**
	 * The pending list is shared with RequestManager. Vector's methods are synchronized, so
	 * requests on several threads can take their tasks off it.
	 */
	private Vector<RequestTask> tasks;
	RequestTask task;
	Handler threadPoster;

	BaseRequest(Vector tasks, RequestTask task, Handler mainHandler) {
		this.tasks = tasks;
		this.task = task;
		this.threadPoster = mainHandler;
	}

	/**
	 * The service address is read on every request, so a changed "service.url" applies to the
	 * next one.
	 */
	static String serviceUrl(String path) {
		return System.getProperty("service.url", DEFAULT_SERVICE_URL) + path;
	}

	/**
	 * A begun task is no longer pending; once none is left, CleanupTask stops the manager.
	 * Returns whether the task was still pending.
	 */
	public Boolean execute() {
		// Vector.remove compares with equals, so the task must be the same object that was put on
		// the list.
		return tasks.remove(task);
	}
}
