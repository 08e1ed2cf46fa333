/*
 * Cached row views for a track, plus the track fields returned when the row is tapped.
 */
package com.weltatia.app;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

public final class MusicViewHolder {
  ImageView icon;
  ImageView playButton;
  TextView title;
  TextView description;

  String artist;
  String genre;
  Uri uri;
  String fileName;
  String mimeType;
  Bitmap albumArt;
  long size;
}
