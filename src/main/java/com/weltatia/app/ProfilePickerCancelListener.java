/*
 * Cancel listener for the profile picker; cancelling only calls the activity's dismissDialog.
 */
package com.weltatia.app;

import android.content.DialogInterface;

final class ProfilePickerCancelListener implements DialogInterface.OnCancelListener {
  private ProfilePickerActivity activity;
  
  ProfilePickerCancelListener(ProfilePickerActivity activity) {
    this.activity = activity;
  }
  
  public final void onCancel(DialogInterface dialog) {
    this.activity.dismissDialog();
  }
}
