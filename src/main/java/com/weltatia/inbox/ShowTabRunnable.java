/*
 * Passed to the maintenance dialogs; calls SendFragment.reselectTab.
 */
package com.weltatia.inbox;

final class ShowTabRunnable implements Runnable {

    private SendFragment owner;

    ShowTabRunnable(SendFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void run() {
        owner.reselectTab();
    }
}
