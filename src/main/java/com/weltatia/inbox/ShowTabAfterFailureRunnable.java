/*
 * Passed to the upload and unlock failure dialogs; calls SendFragment.reselectTab.
 */
package com.weltatia.inbox;

final class ShowTabAfterFailureRunnable implements Runnable {

    private SendFragment owner;

    ShowTabAfterFailureRunnable(SendFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void run() {
        owner.reselectTab();
    }
}
