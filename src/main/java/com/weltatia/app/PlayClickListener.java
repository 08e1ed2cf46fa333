/*
 * Play-button handler for one track row: opens the track's uri path with its MIME type in the
 * picker activity's player.
 */
package com.weltatia.app;

import android.view.View;

final class PlayClickListener implements View.OnClickListener {
  private MusicListAdapter adapter;
  private TrackItem item;

  PlayClickListener(MusicListAdapter adapter, TrackItem item) {
    this.adapter = adapter;
    this.item = item;
  }

  @Override
  public final void onClick(View view) {
    this.adapter.activity.player.openFile(this.item.uri.getPath(), this.item.mimeType);
  }
}
