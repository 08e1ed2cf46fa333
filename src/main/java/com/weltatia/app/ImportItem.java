package com.weltatia.app;

import android.graphics.Bitmap;

/**
 * One importable entry: label, package name, MIME type and icon.
 */
final class ImportItem {
  String name;
  String packageName;
  String mime;
  Bitmap icon;
}
