package com.weltatia.inbox;

import com.weltatia.network.UploadListener;

/**
 * Runs after a successful upload: stores the path, enables sharing and shows the ready dialog.
 */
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
        callback.activity.trackScreen("SendFragment::UploadDialog");
        callback.activity.isUploaded = true;
        callback.activity.mainApp.notifyUser();
        callback.activity.enableSharing(true);
        // Must be set before the ready dialog, whose retry calls startUnlock and needs this path.
        callback.activity.uploadPath = uploadPath;
        callback.activity.showProgress(false);
        callback.activity.showReadyDialog();
    }
}
