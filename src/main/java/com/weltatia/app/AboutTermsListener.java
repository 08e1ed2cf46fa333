/*
 * Click handler on the about screen that opens the terms-of-use screen, passing an
 * opened_from_setting extra set to true.
 */
package com.weltatia.app;

import android.content.Intent;
import android.view.View;

final class AboutTermsListener implements View.OnClickListener {
  private AboutActivity activity;
  
  AboutTermsListener(AboutActivity activity) { this.activity = activity; }
  
  @Override
  public final void onClick(View view) {
    Intent intent = new Intent(this.activity.getApplicationContext(), TermsOfUseActivity.class);
    intent.putExtra("opened_from_setting", true);
    this.activity.startActivity(intent);
  }
}
