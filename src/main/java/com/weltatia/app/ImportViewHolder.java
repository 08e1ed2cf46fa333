package com.weltatia.app;

import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row cache for the import list; the MIME type, uri and size lack views of their own.
 */
public final class ImportViewHolder {
  ImageView icon;
  TextView title;
  TextView description;

  String mime;
  Uri uri;
  long size;
}
