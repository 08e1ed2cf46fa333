package com.weltatia.app;

import android.app.Activity;
import android.content.Intent;

/**
 * Returns the picked document to the caller as uri, name, mime and size extras, then closes the
 * picker.
 */
final class DocumentResultRunnable implements Runnable {
  private DocumentClickTask click;
  
  DocumentResultRunnable(DocumentClickTask click) {
    this.click = click;
  }
  
  public final void run() {
    Intent returnIntent = new Intent();
    returnIntent.putExtra("uri", this.click.holder.uri);
    returnIntent.putExtra("name", this.click.holder.title.getText());
    // The "mime" extra is filled from the holder's mime field, which the adapter copied from
    // FileEntry.mimeType.
    returnIntent.putExtra("mime", this.click.holder.mime);
    returnIntent.putExtra("size", this.click.holder.size);

    this.click.owner.activity.setResult(Activity.RESULT_OK, returnIntent);
    this.click.owner.activity.finish();
  }
}
