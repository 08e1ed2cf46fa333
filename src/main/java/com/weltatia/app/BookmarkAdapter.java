/*
 * Binds a list of BookmarkInfo to list_item rows, each showing the web-link icon, the title and
 * the URL. Rows are recycled through a BookmarkViewHolder kept in the view's tag.
 * BookmarkLoadTask's click handler later reads that holder back.
 */
package com.weltatia.app;

import android.content.Context;
import android.graphics.BitmapFactory;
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

public final class BookmarkAdapter extends ArrayAdapter<BookmarkInfo> {
	private Context context;
	
	@Inject
	LayoutInflater inflater;
	
	public BookmarkAdapter(Context context, ArrayList entries) {
		super(context, R.layout.list_item, entries);
		this.context = context;
		// Injection runs in the constructor so the inflater is set before the first getView call;
		// injectMembersWithoutViews is used because this adapter has no views of its own to
		// inject.
		RoboGuice.getInjector(this.context).injectMembersWithoutViews(this);
	}
	
	@Override
	public final View getView(int pos, View view, ViewGroup parent) {
		BookmarkViewHolder holder;
		// Only a fresh view is inflated and given a holder; a recycled view already carries its
		// holder in the tag.
		if (view == null) {
			view = this.inflater.inflate(R.layout.list_item, null);
			holder = new BookmarkViewHolder();
			holder.icon = (ImageView) view.findViewById(R.id.icon);
			holder.title = (TextView) view.findViewById(R.id.title);
			holder.description = (TextView) view.findViewById(R.id.description);
			view.setTag(holder);
		} else {
			holder = (BookmarkViewHolder)view.getTag();
		}
		
		BookmarkInfo bookmark = this.getItem(pos);
		// The same drawable resource is decoded again on every bind, whatever the bookmark is.
		holder.icon.setImageBitmap(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.icon_weblink));
		holder.title.setText(bookmark.title);
		holder.description.setText(bookmark.url);
		
		return view;
	}
}
