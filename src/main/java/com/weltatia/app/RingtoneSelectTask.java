/*
 * Background step of a ringtone click; it does no work of its own and only posts the result
 * runnable to the UI thread.
 */
package com.weltatia.app;

final class RingtoneSelectTask implements Runnable {

	final RingtoneLoadTask task;
	final RingtoneHolder holder;

	RingtoneSelectTask(RingtoneLoadTask task, RingtoneHolder holder) {
		this.task = task;
		this.holder = holder;
	}

	public final void run() {
		task.activity.runOnUiThread(new RingtoneResultRunnable(this));
	}

}
