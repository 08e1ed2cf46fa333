/*
 * Last UI-thread step of ImageSaveTask, which hides the wait dialog and then reports the outcome
 * based on the URI.
 */
package com.weltatia.utils;

import android.net.Uri;

import com.weltatia.R;

final class PictureResultMessage implements Runnable {

    private ImageSaveTask task;
    private Uri uri;

    PictureResultMessage(ImageSaveTask task, Uri uri) {
        this.task = task;
        this.uri = uri;
    }

    @Override
    public final void run() {
        task.host.hideWaitDialog();
        // A null URI comes either from a null copy result or from a null registration result, and
        // both are shown as already existing content.
        if (uri == null) {
            task.host.mainApp.showMessage(
                task.host.activity.getString(R.string.error_content_already_exists));
        }
        else {
            task.host.mainApp.showMessage(
                task.host.activity.getString(R.string.message_content_saved));
        }
    }
}
