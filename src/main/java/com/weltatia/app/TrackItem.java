/*
 * One track's metadata, location, size and album art for the music picker.
 */
package com.weltatia.app;

import android.graphics.Bitmap;
import android.net.Uri;

final class TrackItem {
  String title;
  String artist;
  String genre;
  String fileName;
  Uri uri;
  String mimeType;
  long size;
  Bitmap albumArt;
}
