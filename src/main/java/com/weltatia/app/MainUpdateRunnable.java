/*
 * Runnable that calls refreshState on the main activity, on whatever thread runs it.
 */
package com.weltatia.app;

final class MainUpdateRunnable implements Runnable {
  private MainActivity activity;
  
  MainUpdateRunnable(MainActivity activity) {
    this.activity = activity;
  }
  
  public final void run() {
    this.activity.refreshState();
  }
}
