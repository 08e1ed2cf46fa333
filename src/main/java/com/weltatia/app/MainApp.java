package com.weltatia.app;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.Toast;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The application. RoboGuice reads AppModule from the roboguice_modules array; this class runs
 * background jobs and tells the user about results.
 */
public class MainApp extends Application {
	/**
	 * A cached pool starts jobs at once, on an idle or a new thread, with no bound on the number
	 * of threads.
	 */
	private final ExecutorService background = Executors.newCachedThreadPool();
	private Handler mainHandler;

	@Override
	public void onCreate() {
		super.onCreate();
		// Bound to the main looper, so showMessage may be called from background jobs.
		mainHandler = new Handler(Looper.getMainLooper());
	}

	/** Runs the job off the UI thread; callers post their UI work back themselves. */
	public void runInBackground(Runnable job) {
		background.execute(job);
	}

	/** A short message to the user, from any thread. */
	public void showMessage(final String message) {
		mainHandler.post(new Runnable() {
			public void run() {
				Toast.makeText(MainApp.this, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** A short vibration when something the user waited for has finished. */
	public void notifyUser() {
		Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			// The duration is 300 ms.
			vibrator.vibrate(300);
		}
	}
}
