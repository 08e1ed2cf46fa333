/*
 * Runs on the UI thread after a track tap. It copies the holder's uri, displayed title, artist,
 * genre, file name, MIME type, size and album art into a result intent, then sets RESULT_OK and
 * finishes.
 */
package com.weltatia.app;

import android.app.Activity;
import android.content.Intent;

final class MusicResultRunnable implements Runnable {
  private MusicClickTask click;
  
  MusicResultRunnable(MusicClickTask click) {
    this.click = click;
  }
  
  public final void run() {
    Intent returnIntent = new Intent();
    returnIntent.putExtra("uri", click.holder.uri);
    returnIntent.putExtra("title", click.holder.title.getText());
    returnIntent.putExtra("artist", click.holder.artist);
    returnIntent.putExtra("genre", click.holder.genre);
    returnIntent.putExtra("name", click.holder.fileName);
    returnIntent.putExtra("mime", click.holder.mimeType);
    returnIntent.putExtra("size", click.holder.size);
    returnIntent.putExtra("icon", click.holder.albumArt);

    click.task.activity.setResult(Activity.RESULT_OK, returnIntent);
    click.task.activity.finish();
  }
}
