/*
 * Click handler that closes the tutorial by finishing its activity.
 */
package com.weltatia.app;

import android.view.View;

final class TutorialCloseListener implements View.OnClickListener {

	private Tutorial activity;

	TutorialCloseListener(Tutorial activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.finish();
	}

}
