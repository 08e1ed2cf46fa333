/*
 * Passed to the token dialog after an unlock; calls SendFragment.reselectTab.
 */
package com.weltatia.inbox;

final class ShowTabAfterTokenRunnable implements Runnable {

    private SendFragment owner;

    ShowTabAfterTokenRunnable(SendFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void run() {
        owner.reselectTab();
    }
}
