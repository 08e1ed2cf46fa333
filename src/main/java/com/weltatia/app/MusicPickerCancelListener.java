/*
 * Cancel listener for the music picker's dialog; cancelling only calls dismissProgress on
 * MusicPickerActivity.
 */
package com.weltatia.app;

import android.content.DialogInterface;

final class MusicPickerCancelListener implements DialogInterface.OnCancelListener {
  private MusicPickerActivity activity;
  
  MusicPickerCancelListener(MusicPickerActivity activity) {
    this.activity = activity;
  }
  
  public final void onCancel(DialogInterface dialog) {
    this.activity.dismissProgress();
  }
}
