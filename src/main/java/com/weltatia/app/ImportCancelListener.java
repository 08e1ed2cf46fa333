/*
 * Cancel listener for the import screen's dialog; cancelling only calls dismissProgress on
 * ImportDataActivity.
 */
package com.weltatia.app;

import android.content.DialogInterface;

final class ImportCancelListener implements DialogInterface.OnCancelListener {
  private ImportDataActivity activity;
  
  ImportCancelListener(ImportDataActivity activity) {
    this.activity = activity;
  }
  
  public final void onCancel(DialogInterface dialog) {
    this.activity.dismissProgress();
  }
}
