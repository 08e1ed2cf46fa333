package com.weltatia.app;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row cache for the import list; only the MIME type lacks a view of its own.
 */
public final class ImportViewHolder {
  ImageView icon;
  TextView title;
  TextView description;

  String mime;
}
