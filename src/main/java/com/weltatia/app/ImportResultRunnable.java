package com.weltatia.app;

import android.app.Activity;
import android.content.Intent;

import com.weltatia.attachment.DocumentSource;

/**
 * Builds the import result from the tapped row's views and holder, hands it to the main screen
 * unless a caller asked for it, then finishes the activity.
 */
final class ImportResultRunnable implements Runnable {
  private ImportClickTask click;
  
  ImportResultRunnable(ImportClickTask click) {
    this.click = click;
  }
  
  public final void run() {
    // The intent names DocumentSource as its component, and it is also the result intent.
    Intent returnIntent = new Intent(this.click.task.activity, DocumentSource.class);
    returnIntent.putExtra("name", this.click.holder.title.getText());
    // The "package" extra comes from the description view, filled from the item's description.
    returnIntent.putExtra("package", this.click.holder.description.getText());
    returnIntent.putExtra("mime", this.click.holder.mime);
    returnIntent.putExtra("uri", this.click.holder.uri);
    returnIntent.putExtra("size", this.click.holder.size);

    this.click.task.activity.setResult(Activity.RESULT_OK, returnIntent);
    // Other apps start this screen without asking for a result; the main screen then shares it.
    if (this.click.task.activity.getCallingActivity() == null) {
      this.click.task.activity.startActivity(new Intent(returnIntent).setClass(this.click.task.activity, MainActivity.class));
    }
    this.click.task.activity.finish();
  }
}
