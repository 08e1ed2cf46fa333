/*
 * Tag data for a tab view: its index and its fragment list, which is empty at creation.
 */
package com.weltatia.app;

import com.weltatia.inbox.BaseFragment;

import java.util.ArrayList;

final class TabHolder {

	int position;
	ArrayList<BaseFragment> items;

	TabHolder() {
		items = new ArrayList<BaseFragment>();
	}

}
