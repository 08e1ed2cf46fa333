/*
 * Runnable given to the ready dialog; it calls SendFragment.startUnlock.
 */
package com.weltatia.inbox;

final class RetrySendRunnable implements Runnable {

    private SendFragment owner;

    RetrySendRunnable(SendFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void run() {
        owner.startUnlock();
    }
}
