/*
 * Next-button handler: it finishes the tutorial when the button's tag marks the last page, and
 * otherwise moves the pager forward one page.
 */
package com.weltatia.app;

import android.view.View;

import com.weltatia.R;

final class TutorialNextListener implements View.OnClickListener {

	private Tutorial activity;

	TutorialNextListener(Tutorial activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		// Compares the Integer tag that TutorialPageListener stores, a string resource id, rather
		// than the displayed text.
		if ((Integer)activity.btnDone.getTag() == R.string.label_tutorial_done) {
			activity.finish();
		} else {
			activity.pager.setCurrentItem(activity.pager.getCurrentItem() + 1);
		}
	}

}
