/*
 * Adapter for TrackItem rows, each with album art, a play button, the title and an artist-and-size
 * line. It keeps the picker activity so play buttons can reach its player. It also copies track
 * fields into the holder for MusicResultRunnable.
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

public final class MusicListAdapter extends ArrayAdapter<TrackItem> {
  final MusicPickerActivity activity;
  private Context context;
  @Inject LayoutInflater inflater;

  public MusicListAdapter(MusicPickerActivity activity, Context context, ArrayList<TrackItem> items) {
    super(context, R.layout.list_item, items);
    this.activity = activity;
    this.context = context;
    RoboGuice.getInjector(this.context).injectMembersWithoutViews(this);
  }
  
  @Override
  public final View getView(int position, final View convertView, ViewGroup parent) {
    View view = convertView;
    MusicViewHolder holder;

    if(convertView == null) {
      // Inflates list_item_media rather than the list_item given to super, because rows need the
      // play view.
      view = inflater.inflate(R.layout.list_item_media, null);
      holder = new MusicViewHolder();
      holder.icon = (ImageView)view.findViewById(R.id.icon);
      holder.playButton = (ImageView)view.findViewById(R.id.play);
      holder.title = (TextView)view.findViewById(R.id.title);
      holder.description = (TextView)view.findViewById(R.id.description);
      view.setTag(holder);
    } else {
      holder = (MusicViewHolder)view.getTag();
    }

    TrackItem item = getItem(position);
    holder.icon.setImageBitmap(item.albumArt);
    // A new listener is set on every bind, so a recycled row's button plays the current track.
    holder.playButton.setOnClickListener(new PlayClickListener(this, item));

    holder.title.setText(item.title);
    String itemDetail = MediaUtils.formatFileSize(item.size);
    // The artist is prefixed unless it is the literal "<unknown>": artist A gives "A, " followed
    // by the size, while "<unknown>" shows only the size.
    if(!item.artist.equals("<unknown>"))
      itemDetail = item.artist + ", " + itemDetail;
    holder.description.setText(itemDetail);
    holder.uri = item.uri;
    holder.artist = item.artist;
    holder.genre = item.genre;
    holder.fileName = item.fileName;
    holder.mimeType = item.mimeType;
    holder.size = item.size;
    holder.albumArt = item.albumArt;
    return view;
  }
}
