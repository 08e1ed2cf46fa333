/*
 * Passed to the error dialog, where dismissing needs no further work.
 */
package com.weltatia.inbox;

final class ErrorDismissRunnable implements Runnable {
  @Override
  public final void run() {
    // Do nothing.
  }
}
