/*
 * Keeps the tutorial button in step with the pager. On the last page the button reads "done" and
 * is tagged with that id; on any other page it uses "continue". TutorialNextListener checks the
 * tag to choose between finishing and paging.
 */
package com.weltatia.app;

import android.support.v4.view.ViewPager;

import com.weltatia.R;

final class TutorialPageListener implements ViewPager.OnPageChangeListener {

	private Tutorial activity;

	TutorialPageListener(Tutorial activity) {
		this.activity = activity;
	}

	/**
	 * Scroll callbacks do nothing here; only the selected page matters.
	 */
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

	public final void onPageSelected(int position) {
		// For example, with 5 pages position 4 is the last and gets "done", while positions 0 to 3
		// get "continue".
		if (position == activity.pagerAdapter.getCount() - 1) {
			activity.btnDone.setText(R.string.label_tutorial_done);
			activity.btnDone.setTag(R.string.label_tutorial_done);
		} else {
			activity.btnDone.setText(R.string.label_tutorial_continue);
			activity.btnDone.setTag(R.string.label_tutorial_continue);
		}
	}

	public final void onPageScrollStateChanged(int state) { }

}
