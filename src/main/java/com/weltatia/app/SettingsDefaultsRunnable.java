/*
 * Loads default preference values from the settings XML. Because readAgain is false, this is
 * skipped if defaults were applied before. Any failure is printed, and then OverlayShowRunnable is
 * posted to the UI thread.
 */
package com.weltatia.app;

import android.preference.PreferenceManager;

import com.weltatia.R;

final class SettingsDefaultsRunnable implements Runnable {
  final MainActivity activity;
  
  SettingsDefaultsRunnable(MainActivity activity) {
    this.activity = activity;
  }
  
  public final void run() {
    try {
      PreferenceManager.setDefaultValues(this.activity.context, R.xml.settings, false);
    } catch (Exception exception) {
      exception.printStackTrace();
    }
    
    this.activity.runOnUiThread(new OverlayShowRunnable(this));
  }
}
