/*
 * Waits for the first layout of SendFragment's preview view so its size is known. For a drawable
 * attachment with a uri, it then queues a background decode at that size. PreviewThumbnailTask
 * reads its owner and uri.
 */
package com.weltatia.inbox;

import android.net.Uri;
import android.view.ViewTreeObserver;

final class PreviewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final SendFragment owner;
    private ViewTreeObserver observer;
    final Uri uri;

    PreviewLayoutListener(SendFragment fragment, ViewTreeObserver observer, Uri uri) {
        this.owner = fragment;
        this.observer = observer;
        this.uri = uri;
    }

    @Override
    public final void onGlobalLayout() {

        // Removed at once so only the first layout starts a decode.
        observer.removeGlobalOnLayoutListener(this);

        if (owner.isDrawable && uri != null) {
            final int width = owner.sendPreview.getWidth();
            final int height = owner.sendPreview.getHeight();

            owner.mainApp.runInBackground(new PreviewThumbnailTask(this, width, height));
        }
    }
}
