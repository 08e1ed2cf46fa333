/*
 * Binds VideoItem entries to list_item rows that show each video's thumbnail, title and formatted
 * size. A VideoHolder cached as the row tag is reused when a row is recycled. It also keeps the
 * item's uri, name, MIME type, size and thumbnail for VideoLoadTask's click handler.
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
import com.weltatia.utils.MediaUtils;

import java.util.ArrayList;

import roboguice.RoboGuice;

public final class VideoAdapter extends ArrayAdapter<VideoItem> {

	private Context context;
	@Inject LayoutInflater inflater;
	
	public VideoAdapter(Context context, ArrayList<VideoItem> objects) {
		super(context, R.layout.list_item, objects);
		
		this.context = context;

		RoboGuice.getInjector(this.context).injectMembersWithoutViews(this);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Requests a garbage collection on every bind, before a thumbnail bitmap is set; the
		// runtime may ignore the request.
		System.gc();
		
		VideoHolder holder;
		
		// With no recycled row, inflate one and cache its views; the description view shows the
		// size.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item, null);
			
			holder = new VideoHolder();
			holder.iconView = (ImageView)convertView.findViewById(R.id.icon);
			holder.titleView = (TextView)convertView.findViewById(R.id.title);
			holder.sizeView = (TextView)convertView.findViewById(R.id.description);

			convertView.setTag(holder);
		} else {
			holder = (VideoHolder)convertView.getTag();
		}
		
		final VideoItem item = getItem(position); 
		
		holder.iconView.setImageBitmap(item.thumbnail);
		holder.titleView.setText(item.title);
		holder.sizeView.setText(MediaUtils.formatFileSize(item.size));
		// Copied so the click handler can build the result from the row's holder alone.
		holder.uri = item.uri;
		holder.name = item.name;
		holder.mimeType = item.mimeType;
		holder.size = item.size;
		holder.thumbnail = item.thumbnail;
		
		return convertView;
	}
	
}
