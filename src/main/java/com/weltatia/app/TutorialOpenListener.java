/*
 * Click handler that opens the Tutorial screen from the main activity with the main_launched extra
 * set to true.
 */
package com.weltatia.app;

import android.content.Intent;
import android.view.View;

final class TutorialOpenListener implements View.OnClickListener {
  private MainActivity activity;
  
  TutorialOpenListener(MainActivity activity) { this.activity = activity; }
  
  public final void onClick(View view) {
    Intent intent = new Intent(this.activity.getApplicationContext(), Tutorial.class);
    intent.putExtra("main_launched", true);
    this.activity.startActivity(intent);
  }
}
