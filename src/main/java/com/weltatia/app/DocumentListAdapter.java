/*
 * List adapter for FileEntry rows. Each row shows a fixed document icon, the title and a formatted
 * size. Its holder keeps the uri, MIME type and size that DocumentResultRunnable returns after a
 * tap.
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

public final class DocumentListAdapter extends ArrayAdapter<FileEntry> {
  private Context context;
  @Inject LayoutInflater inflater;

  public DocumentListAdapter(Context context, ArrayList<FileEntry> items) {
    super(context, R.layout.list_item, items);
    this.context = context;
    // Injects the inflater, which getView needs before the first row is inflated.
    RoboGuice.getInjector(this.context).injectMembersWithoutViews(this);
  }
  
  @Override
  public final View getView(int position, final View convertView, ViewGroup parent) {
    View view = convertView;
    DocumentViewHolder holder;

    // A row is inflated only when no recycled view exists; otherwise the DocumentViewHolder stored
    // in the tag is reused.
    if(convertView == null) {
      view = inflater.inflate(R.layout.list_item, null);
      holder = new DocumentViewHolder();
      holder.icon = (ImageView)view.findViewById(R.id.icon);
      holder.title = (TextView)view.findViewById(R.id.title);
      holder.description = (TextView)view.findViewById(R.id.description);
      view.setTag(holder);
    } else {
      holder = (DocumentViewHolder)view.getTag();
    }

    FileEntry file = getItem(position);

    // The icon resource is decoded into a new bitmap on every bind, for new and recycled rows
    // alike.
    holder.icon.setImageBitmap(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.icon_document));
    holder.title.setText(file.title);
    holder.description.setText(MediaUtils.formatFileSize(file.size));
    // These holder fields are not displayed; they are read back when the row is tapped.
    holder.uri = file.uri;
    holder.mime = file.mimeType;
    holder.size = file.size;

    return view;
  }
}
