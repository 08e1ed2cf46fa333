/*
 * UI-thread message that MusicSaveTask posts once the copied audio file has been registered with a
 * non-null URI.
 */
package com.weltatia.utils;

import com.weltatia.R;

final class MusicSavedMessage implements Runnable {

    private MusicSaveTask task;

    MusicSavedMessage(MusicSaveTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.host.mainApp.showMessage(
            task.host.activity.getString(R.string.message_content_saved));
    }
}
