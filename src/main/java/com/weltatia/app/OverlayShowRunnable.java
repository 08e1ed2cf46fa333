/*
 * Posted to the UI thread by SettingsDefaultsRunnable; shows the overlay only when settings say
 * help guides should appear.
 */
package com.weltatia.app;

import android.view.View;

final class OverlayShowRunnable implements Runnable {
  private SettingsDefaultsRunnable task;
  
  OverlayShowRunnable(SettingsDefaultsRunnable task) {
    this.task = task;
  }
  
  public final void run() {
    if(this.task.activity.settings.shouldShowHelpGuides())
      this.task.activity.overlay.setVisibility(View.VISIBLE);
  }
}
