/*
 * Background step of a video click that only posts VideoResultRunnable to the UI thread.
 */
package com.weltatia.app;

final class VideoSelectTask implements Runnable {

	final VideoLoadTask task;
	final VideoHolder holder;

	VideoSelectTask(VideoLoadTask task, VideoHolder holder) {
		this.task = task;
		this.holder = holder;
	}

	public final void run() {
		task.activity.runOnUiThread(new VideoResultRunnable(this));
	}

}
