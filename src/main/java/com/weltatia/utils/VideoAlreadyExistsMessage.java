/*
 * UI-thread message that VideoSaveTask posts when copying into the public Movies folder returns
 * null, reporting that the content already exists.
 */
package com.weltatia.utils;

import com.weltatia.R;

final class VideoAlreadyExistsMessage implements Runnable {

    private VideoSaveTask task;

    VideoAlreadyExistsMessage(VideoSaveTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.host.mainApp.showMessage(
            task.host.activity.getString(R.string.error_content_already_exists));
    }
}
