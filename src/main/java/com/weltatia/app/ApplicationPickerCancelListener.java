/*
 * Cancel listener for a dialog on the application picker; cancelling only calls dismissProgress on
 * ApplicationPickerActivity.
 */
package com.weltatia.app;

import android.content.DialogInterface;

final class ApplicationPickerCancelListener implements DialogInterface.OnCancelListener {
  private ApplicationPickerActivity activity;
  
  ApplicationPickerCancelListener(ApplicationPickerActivity activity) {
    this.activity = activity;
  }
  
  public final void onCancel(DialogInterface dialog) {
    this.activity.dismissProgress();
  }
}
