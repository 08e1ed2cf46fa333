/*
 * Runnable that DocumentPickerTask passes to runInBackground on a row tap; it posts
 * DocumentResultRunnable to the UI thread.
 */
package com.weltatia.app;

final class DocumentClickTask implements Runnable {
  final DocumentPickerTask owner;
  final DocumentViewHolder holder;
  
  DocumentClickTask(DocumentPickerTask owner, DocumentViewHolder holder) {
    this.owner = owner;
    this.holder = holder;
  }
  
  public final void run() {
    owner.activity.runOnUiThread(new DocumentResultRunnable(this));
  }
}
