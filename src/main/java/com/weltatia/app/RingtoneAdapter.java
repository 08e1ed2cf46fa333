/*
 * Binds RingtoneItem entries to list_item_media rows, each with a fixed ringtone icon, a play
 * button, the title and an artist-and-size line. A RingtoneHolder cached as the row tag is reused
 * when a row is recycled. It also keeps the item's uri, artist, name, MIME type and size for
 * RingtoneLoadTask's click handler.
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
import com.weltatia.utils.MediaUtils;

import java.util.ArrayList;

import roboguice.RoboGuice;

public final class RingtoneAdapter extends ArrayAdapter<RingtoneItem> {

	/**
	 * Package-visible so RingtonePlayListener can reach the activity's player.
	 */
	final RingtonePickerActivity activity;
	private Context context;
	@Inject LayoutInflater inflater;

	public RingtoneAdapter(RingtonePickerActivity activity, Context context, ArrayList<RingtoneItem> objects) {
		super(context, R.layout.list_item, objects);

		this.activity = activity;
		this.context = context;

		// Fills the injected inflater before getView needs it.
		RoboGuice.getInjector(this.context).injectMembersWithoutViews(this);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RingtoneHolder holder;

		// With no recycled row, inflate the media layout and cache its views, including the play
		// button, in a new holder.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_media, null);

			holder = new RingtoneHolder();
			holder.iconView = (ImageView)convertView.findViewById(R.id.icon);
			holder.playButton = (ImageView)convertView.findViewById(R.id.play);
			holder.titleView = (TextView)convertView.findViewById(R.id.title);
			holder.descriptionView = (TextView)convertView.findViewById(R.id.description);

			convertView.setTag(holder);
		} else {
			holder = (RingtoneHolder)convertView.getTag();
		}

		RingtoneItem item = getItem(position);

		// The same resource image is decoded again on every bind, so every row shows an identical
		// icon.
		holder.iconView.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_ringtone));
		// A new listener is set on every bind so the play button follows this position's item; a
		// recycled row would otherwise play the item it showed before.
		holder.playButton.setOnClickListener(new RingtonePlayListener(this, item));
		holder.titleView.setText(item.title);

		String size = MediaUtils.formatFileSize(item.size);
		String description = null;

		// The media store labels missing artists "<unknown>"; that value is left out, as is a missing
		// artist, giving just the size.
		if (item.artist != null && !item.artist.equals("<unknown>")) {
			// For example, artist Ann and size text S give "Ann, S"; a null or "<unknown>" artist
			// gives just "S".
			description = item.artist + ", " + size;
		} else {
			description = size;
		}

		holder.descriptionView.setText(description);
		// Copied into the holder so the click handler can build the result from the row alone.
		holder.uri = item.uri;
		holder.artist = item.artist;
		holder.name = item.name;
		holder.mimeType = item.mimeType;
		holder.size = item.size;

		return convertView;
	}

}
