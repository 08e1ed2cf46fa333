/*
 * Runs once for each timer start: it cancels its own timer, then shuts the manager down with
 * stopAll if no task is left in the list.
 */
package com.weltatia.network;

import java.util.TimerTask;

final class CleanupTask extends TimerTask {

	private RequestManager manager;

	CleanupTask(RequestManager manager) {
		this.manager = manager;
	}

	@Override
	public final void run() {
		manager.cancelTimer();
		if (manager.tasks.size() == 0) {
			manager.stopAll();
		}
	}

}
