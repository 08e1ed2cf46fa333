/*
 * Shows each sourceMap key as a row from the dialog_items layout. The key's entry gives an
 * Object[] of label string and icon resource id, shown as the row's text and left drawable.
 */
package com.weltatia.inbox;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.weltatia.R;

/**
 * Lists the picker options of the content sources, each with its label and icon.
 */
final class SourceAdapter extends ArrayAdapter<Integer> {
	private ShareFragment fragment;

	SourceAdapter(
			final ShareFragment shareFragment, final Context context,
			final Integer[] options) {
		super(context, R.layout.dialog_items, options);
		fragment = shareFragment;
	}

	@Override
	public final View getView(
			final int position, final View convertView, final ViewGroup parent) {
		// The cast holds only while the layout's root view is a TextView.
		TextView view = (TextView) super.getView(position, convertView, parent);
		Integer item = this.getItem(position);
		Object[] content = fragment.sourceMap.get(item);
		Object[] details = (Object[]) content[0];
		view.setText((String) details[0]);
		view.setCompoundDrawablesWithIntrinsicBounds(
				(Integer) details[1], 0, 0, 0);
		// setCompoundDrawablePadding takes pixels, so this gap is 5 pixels.
		view.setCompoundDrawablePadding(5);
		return view;
	}
}
