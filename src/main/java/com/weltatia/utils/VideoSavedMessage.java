/*
 * UI-thread message that VideoSaveTask posts once the copied video has been registered with a
 * non-null URI.
 */
package com.weltatia.utils;

import com.weltatia.R;

final class VideoSavedMessage implements Runnable {

    private VideoSaveTask task;

    VideoSavedMessage(VideoSaveTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.host.mainApp.showMessage(
            task.host.activity.getString(R.string.message_content_saved));
    }
}
