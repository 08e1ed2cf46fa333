/*
 * Click handler for a tab view: it reads the TabHolder from the view's tag and switches the
 * toolbar to that tab's position.
 */
package com.weltatia.app;

import android.view.View;

final class TabClickListener implements View.OnClickListener {

	private Toolbar toolbar;

	TabClickListener(Toolbar toolbar) {
		this.toolbar = toolbar;
	}

	public final void onClick(View v) {
		TabHolder holder = (TabHolder)v.getTag();

		toolbar.setTab(holder.position);
	}

}
