package com.weltatia.inbox;

import android.os.Bundle;

/**
 * The Class FragmentSwapRunnable.
 */
final class FragmentSwapRunnable implements Runnable {
	
	/** The bundle. */
	private Bundle bundle;
	
	/** The task. */
	private ActivityResultRunnable task;

	/**
	 * Instantiates a new fragment swap runnable.
	 *
	 * @param mTask the m task
	 * @param mBundle the m bundle
	 */
	FragmentSwapRunnable(final ActivityResultRunnable mTask, final Bundle mBundle) {
		task = mTask;
		bundle = mBundle;
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		// With no toolbar the swap is skipped silently and the bundle is dropped.
		if (task.fragment.toolbar != null) {
			// Arguments are set before the fragment is shown, since it reads them when it appears.
			task.fragment.resultFragment.setArguments(bundle);
			task.fragment.resultFragment.setToolbar(task.fragment.toolbar);
			task.fragment.toolbar.addFragment(task.fragment.resultFragment);
		}
	}
}
