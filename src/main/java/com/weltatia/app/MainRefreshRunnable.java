package com.weltatia.app;

/**
 * Does the same as MainUpdateRunnable: it calls refreshState.
 */
final class MainRefreshRunnable implements Runnable {
  private MainActivity activity;
  
  MainRefreshRunnable(MainActivity activity) {
    this.activity = activity;
  }
  
  public final void run() {
    this.activity.refreshState();
  }
}
