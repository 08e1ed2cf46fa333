/*
 * Runnable queued through runInBackground after an import row tap; it posts ImportResultRunnable
 * to the UI thread.
 */
package com.weltatia.app;

final class ImportClickTask implements Runnable {
  final ImportLoadTask task;
  final ImportViewHolder holder;
  
  ImportClickTask(ImportLoadTask task, ImportViewHolder holder) {
    this.task = task;
    this.holder = holder;
  }
  
  public final void run() {
    this.task.activity.runOnUiThread(new ImportResultRunnable(this));
  }
}
