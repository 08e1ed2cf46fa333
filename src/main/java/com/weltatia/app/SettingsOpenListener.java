/*
 * Click handler on the main screen that starts SettingsActivity from the activity's context field.
 */
package com.weltatia.app;

import android.content.Intent;
import android.view.View;

final class SettingsOpenListener implements View.OnClickListener {
  private MainActivity activity;
  
  SettingsOpenListener(MainActivity activity) {
    this.activity = activity;
  }
  
  public final void onClick(View view) {
    this.activity.startActivity(new Intent(this.activity.context, SettingsActivity.class));
  }
}
