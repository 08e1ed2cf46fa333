/*
 * Click handler that opens the about screen by starting AboutActivity from the main activity's
 * context field.
 */
package com.weltatia.app;

import android.content.Intent;
import android.view.View;

final class AboutOpenListener implements View.OnClickListener {
  private MainActivity activity;
  
  AboutOpenListener(MainActivity activity) {
    this.activity = activity;
  }
  
  public final void onClick(View view) {
    this.activity.startActivity(new Intent(this.activity.context, AboutActivity.class));
  }
}
