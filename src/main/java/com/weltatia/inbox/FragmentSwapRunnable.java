package com.weltatia.inbox;

import android.os.Bundle;

/**
 * Hands the share bundle to the send screen and shows it in the toolbar.
 */
final class FragmentSwapRunnable implements Runnable {
	private Bundle bundle;
	private ActivityResultRunnable task;

	FragmentSwapRunnable(final ActivityResultRunnable task, final Bundle bundle) {
		this.task = task;
		this.bundle = bundle;
	}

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
