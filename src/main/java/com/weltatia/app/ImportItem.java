package com.weltatia.app;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * One importable entry: label, description, MIME type, icon, and the uri and size of its copy.
 */
final class ImportItem {
  String name;
  String description;
  String mime;
  Bitmap icon;
  Uri uri;
  long size;
}
