/*
 * Binds a list of ApplicationInfo entries to list_item rows, showing each entry's icon, name and
 * package name. Each row's views are found once and cached in an ItemHolder stored as the row's
 * tag, so a recycled row skips the lookups.
 */
package com.weltatia.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.weltatia.R;

import java.util.ArrayList;

import roboguice.RoboGuice;

public final class ItemAdapter extends ArrayAdapter<ApplicationInfo> {

	private Context context;
	/**
	 * Null until the injector call in the constructor fills it, and getView inflates rows through
	 * it.
	 */
	@Inject LayoutInflater inflater;

	public ItemAdapter(Context context, ArrayList<ApplicationInfo> objects) {
		super(context, R.layout.list_item, objects);

		this.context = context;

		// Injects fields only, not views; this must run before the first getView, which uses the
		// injected inflater.
		RoboGuice.getInjector(this.context).injectMembersWithoutViews(this);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ItemHolder holder;

		// A null convertView means there is no recycled row: inflate one and cache its child views
		// in a new holder. Otherwise the holder saved as the tag on an earlier pass is reused.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item, null);

			holder = new ItemHolder();
			holder.iconView = (ImageView)convertView.findViewById(R.id.icon);
			holder.titleView = (TextView)convertView.findViewById(R.id.title);
			holder.descriptionView = (TextView)convertView.findViewById(R.id.description);

			convertView.setTag(holder);
		} else {
			holder = (ItemHolder)convertView.getTag();
		}

		// getItem returns the entry at this position in the list given to the constructor.
		ApplicationInfo item = getItem(position);

		// The holder keeps the MIME type and icon so a click can read them from the row.
		holder.iconView.setImageDrawable(item.icon);
		holder.titleView.setText(item.name);
		holder.descriptionView.setText(item.packageName);
		holder.mimeType = item.mimeType;
		holder.icon = item.icon;

		return convertView;
	}

}
