/*
 * Moves SendFragment to the ready state after a successful upload. It records the screen, marks
 * the fragment uploaded, notifies the user, registers the shake listener and stores the upload
 * path. It then closes the progress indicator and any earlier dialog and shows the ready dialog.
 */
package com.weltatia.inbox;

import com.weltatia.network.UploadListener;

public final class UploadSuccessRunnable implements Runnable
{
    private UploadListener callback;
    private String uploadPath;

    public UploadSuccessRunnable(UploadListener callback, final String uploadPath)
    {
        this.callback = callback;
        this.uploadPath = uploadPath;
    }

    @Override
    public final void run()
    {
        callback.fragment.trackScreen("SendFragment::UploadDialog");
        callback.fragment.isUploaded = true;
        callback.fragment.mainApp.notifyUser();
        callback.fragment.enableSharing(true);
        // Must be set before the ready dialog, whose retry calls startUnlock and needs this path.
        callback.fragment.uploadPath = uploadPath;
        callback.fragment.showProgress(false);
        callback.fragment.showReadyDialog();
    }
}
