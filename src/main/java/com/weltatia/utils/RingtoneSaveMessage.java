package com.weltatia.utils;

/**
 * Posted to the UI thread by RingtoneSaveTask. It shows the saved or already-exists text.
 */
final class RingtoneSaveMessage implements Runnable {

    private RingtoneSaveTask task;
    private int messageId;

    RingtoneSaveMessage(RingtoneSaveTask task, int messageId) {
        this.task = task;
        this.messageId = messageId;
    }

    @Override
    public final void run() {
        // The message id is resolved when this runs on the UI thread. The same class serves both
        // the saved and already-exists texts.
        task.host.mainApp.showMessage(task.host.activity.getString(messageId));
    }
}
