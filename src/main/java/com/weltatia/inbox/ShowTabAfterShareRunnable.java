/*
 * Passed to the ready dialog as its last action; calls SendFragment.reselectTab.
 */
package com.weltatia.inbox;

final class ShowTabAfterShareRunnable implements Runnable {

    private SendFragment owner;

    ShowTabAfterShareRunnable(SendFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void run() {
        owner.reselectTab();
    }
}
