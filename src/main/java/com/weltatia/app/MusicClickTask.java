/*
 * Runnable queued after a track tap; it posts MusicResultRunnable to the UI thread to return the
 * track.
 */
package com.weltatia.app;

final class MusicClickTask implements Runnable {
  final MusicPickerTask task;
  final MusicViewHolder holder;
  
  MusicClickTask(MusicPickerTask task, MusicViewHolder holder) {
    this.task = task;
    this.holder = holder;
  }
  
  public final void run() {
    this.task.activity.runOnUiThread(new MusicResultRunnable(this));
  }
}
