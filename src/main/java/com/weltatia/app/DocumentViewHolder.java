/*
 * Cached row views plus the tapped document's uri, MIME type and size.
 */
package com.weltatia.app;

import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

public final class DocumentViewHolder {
  ImageView icon;
  TextView title;
  TextView description;

  Uri uri;
  String mime;
  long size;
}
