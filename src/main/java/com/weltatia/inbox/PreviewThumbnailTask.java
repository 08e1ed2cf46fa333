/*
 * Background job that decodes the preview from the listener's uri at the measured width and
 * height. Only on success does it post PreviewImageUpdater to the UI thread; a null bitmap leaves
 * the preview as it was.
 */
package com.weltatia.inbox;

import android.graphics.Bitmap;

import com.weltatia.utils.MediaUtils;

final class PreviewThumbnailTask implements Runnable {
    final PreviewLayoutListener layoutListener;
    private int width;
    private int height;

    PreviewThumbnailTask(PreviewLayoutListener layoutListener, int width, int height) {
        this.layoutListener = layoutListener;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        final Bitmap bm = MediaUtils.loadScaledBitmap(layoutListener.owner.appContext, layoutListener.uri, width, height);

        if (bm != null) {
            layoutListener.owner.activity.runOnUiThread(new PreviewImageUpdater(this, bm));
        }
    }
}
