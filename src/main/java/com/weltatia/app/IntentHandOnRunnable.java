package com.weltatia.app;

import android.content.Intent;

/**
 * Hands a beam or an import on to the main screen once the request manager has its first fix.
 */
final class IntentHandOnRunnable implements Runnable {
  private MainActivity activity;
  private Intent intent;

  IntentHandOnRunnable(MainActivity activity, Intent intent) {
    this.activity = activity;
    this.intent = intent;
  }

  /**
   * Repeats the whole of handleBeam with the same intent that was held back.
   */
  public final void run() {
    this.activity.handleBeam(this.intent);
  }
}
