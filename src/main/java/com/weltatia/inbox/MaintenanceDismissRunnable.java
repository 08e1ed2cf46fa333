/*
 * Passed to the maintenance dialog, where dismissing needs no further work.
 */
package com.weltatia.inbox;

final class MaintenanceDismissRunnable implements Runnable {
  @Override
  public final void run() {
    // Do nothing.
  }
}
