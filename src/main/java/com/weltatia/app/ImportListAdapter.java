/*
 * Turns the loaded ImportItem list into list_item rows for ImportLoadTask's list.
 * ImportResultRunnable builds its result from a row's title and description views together with
 * the holder's extra fields.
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

/**
 * Adapter for the import list; each row shows icon, name and description through a recycled
 * ImportViewHolder.
 */
public final class ImportListAdapter extends ArrayAdapter<ImportItem> {
  private Context context;
  @Inject LayoutInflater inflater;

  public ImportListAdapter(Context context, ArrayList<ImportItem> items) {
    super(context, R.layout.list_item, items);
    this.context = context;
    // Injects the inflater field through RoboGuice; getView relies on it to inflate the first
    // rows.
    RoboGuice.getInjector(this.context).injectMembersWithoutViews(this);
  }
  
  @Override
  public final View getView(int position, final View convertView, ViewGroup parent) {
    View view = convertView;
    ImportViewHolder holder;

    // New rows look up their three views once and store the holder as the tag, so recycled rows
    // skip findViewById.
    if(convertView == null) {
      view = inflater.inflate(R.layout.list_item, null);
      holder = new ImportViewHolder();
      holder.icon = (ImageView)view.findViewById(R.id.icon);
      holder.title = (TextView)view.findViewById(R.id.title);
      holder.description = (TextView)view.findViewById(R.id.description);
      view.setTag(holder);
    } else {
      holder = (ImportViewHolder)view.getTag();
    }

    ImportItem item = getItem(position);

    holder.icon.setImageBitmap(item.icon);
    holder.title.setText(item.name);
    // The description shown here is read back from this TextView when the result is built.
    holder.description.setText(item.description);
    // These fields are overwritten on every bind, so a recycled row carries the current item's
    // values.
    holder.mime = item.mime;
    holder.uri = item.uri;
    holder.size = item.size;

    return view;
  }
}
