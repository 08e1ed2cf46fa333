/*
 * Runs on the UI thread to place a bitmap decoded by PreviewThumbnailTask into SendFragment's
 * preview view, reached through the task's layout listener.
 */
package com.weltatia.inbox;

import android.graphics.Bitmap;

final class PreviewImageUpdater implements Runnable {
    private PreviewThumbnailTask task;
    private Bitmap bitmap;

    PreviewImageUpdater(PreviewThumbnailTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        task.layoutListener.owner.sendPreview.setImageBitmap(bitmap);
    }
}
