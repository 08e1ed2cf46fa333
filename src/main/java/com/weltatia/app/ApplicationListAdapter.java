/*
 * List adapter that shows AppItem rows in the list_item layout and reuses recycled rows through a
 * cached holder.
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

public final class ApplicationListAdapter extends ArrayAdapter<AppItem> {
  private Context context;
  @Inject LayoutInflater inflater;

  public ApplicationListAdapter(Context context, ArrayList<AppItem> items) {
    super(context, R.layout.list_item, items);
    this.context = context;
    // Fills the @Inject inflater from the context's RoboGuice injector; getView needs it to
    // inflate rows.
    RoboGuice.getInjector(this.context).injectMembersWithoutViews(this);
  }
  
  @Override
  public final View getView(int position, final View convertView, ViewGroup parent) {
    View view = convertView;
    ProfileHolder holder;

    // With no recycled row, a new one is inflated, its three views are looked up once, and the
    // holder is stored as the tag.
    if(convertView == null) {
      view = inflater.inflate(R.layout.list_item, null);
      holder = new ProfileHolder();
      holder.photoView = (ImageView)view.findViewById(R.id.icon);
      holder.nameView = (TextView)view.findViewById(R.id.title);
      holder.detailView = (TextView)view.findViewById(R.id.description);
      view.setTag(holder);
    } else {
      holder = (ProfileHolder)view.getTag();
    }

    AppItem item = getItem(position);

    holder.photoView.setImageDrawable(item.icon);
    holder.nameView.setText(item.title);
    // The detail is the package name, with the version appended when present, e.g. "a.b, 1.0".
    String itemDetail = item.packageName;
    if(item.version != null)
      itemDetail = itemDetail + ", " + item.version;
    holder.detailView.setText(itemDetail);
    // The holder also keeps package name, version and icon in fields named email, phone and icon.
    holder.email = item.packageName;
    holder.phone = item.version;
    holder.icon = item.icon;

    return view;
  }
}
