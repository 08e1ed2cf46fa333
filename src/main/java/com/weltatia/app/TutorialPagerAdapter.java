/*
 * Supplies tutorial pages to the ViewPager from two parallel lists of captions and image ids,
 * chosen by the consent store's tutorial type. Type 0 gives the swipe page plus four shake pages,
 * and type 1 the swipe page plus four beam pages. Any other type leaves both lists empty, so the
 * pager has no pages. Each page is a new TutorialFragment built from the entries at its position.
 */
package com.weltatia.app;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.weltatia.R;

import java.util.ArrayList;

final class TutorialPagerAdapter extends FragmentPagerAdapter {

	private ArrayList<String> titles;
	private ArrayList<Integer> imageResIds;

	public TutorialPagerAdapter(Tutorial activity, FragmentManager fragmentManager) {
		super(fragmentManager);

		titles = new ArrayList<String>();
		imageResIds = new ArrayList<Integer>();

		int tutorialType = activity.consentStore.getTutorialType();

		if (tutorialType == 0) {
			int drawables[] = new int[] {
				R.drawable.tutorial_swipe,
				R.drawable.tutorial_shake_1,
				R.drawable.tutorial_shake_2,
				R.drawable.tutorial_shake_3,
				R.drawable.tutorial_shake_4
			};
			// Parallel to drawables: index n of each array makes page n.
			int strings[] = new int[] {
				R.string.tutorial_swipe,
				R.string.tutorial_shake_1,
				R.string.tutorial_shake_2,
				R.string.tutorial_shake_3,
				R.string.tutorial_shake_4
			};

			// Captions are resolved to text here, once, through the activity.
			int i = strings.length;

			for (int j = 0; j < i; j++) {
				titles.add(activity.getString(strings[j]));
			}

			i = drawables.length;

			for (int k = 0; k < i; k++) {
				imageResIds.add(drawables[k]);
			}
		} else {
			if (tutorialType == 1) {
				int drawables[] = new int[] {
					R.drawable.tutorial_swipe,
					R.drawable.tutorial_beam_1,
					R.drawable.tutorial_beam_2,
					R.drawable.tutorial_beam_3,
					R.drawable.tutorial_beam_4
				};
				int strings[] = new int[] {
					R.string.tutorial_swipe,
					R.string.tutorial_beam_1,
					R.string.tutorial_beam_2,
					R.string.tutorial_beam_3,
					R.string.tutorial_beam_4
				};

				int i = strings.length;

				for (int j = 0; j < i; j++) {
					titles.add(activity.getString(strings[j]));
				}

				i = drawables.length;

				for (int k = 0; k < i; k++) {
					imageResIds.add(drawables[k]);
				}
			}
		}
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls this only when it holds no fragment yet for the position.
		return TutorialFragment.newInstance(titles.get(position), imageResIds.get(position));
	}

	@Override
	public int getCount() {
		// The count follows the image list; for a known type both lists hold five entries, so they
		// agree.
		return imageResIds.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles.get(position);
	}

}
