/*
 * Tapping hides the main screen's overlay and calls disableHelpGuides on the activity's settings.
 */
package com.weltatia.app;

import android.view.View;

final class OverlayDismissListener implements View.OnClickListener {
  private MainActivity activity;
  
  OverlayDismissListener(MainActivity activity) {
    this.activity = activity;
  }
  
  public final void onClick(View view) {
    this.activity.overlay.setVisibility(View.GONE);
    this.activity.settings.disableHelpGuides();
  }
}
