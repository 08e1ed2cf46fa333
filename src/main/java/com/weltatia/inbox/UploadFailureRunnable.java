package com.weltatia.inbox;

import com.weltatia.R;
import com.weltatia.network.UploadListener;
import com.weltatia.utils.DialogHelper;

/**
 * Upload error: clears the uploaded state, shows an error dialog and reselects the tab on close.
 */
public final class UploadFailureRunnable implements Runnable
{
    private UploadListener callback;
    private String errorMessage;

    public UploadFailureRunnable(UploadListener callback, final String errorMessage)
    {
        this.callback = callback;
        this.errorMessage = errorMessage;
    }

    @Override
    public final void run()
    {
        callback.activity.isUploaded = false;
        callback.activity.enableSharing(false);
        // Clears the HUD and any dialog before the new dialog is stored in the shared field.
        callback.activity.showProgress(false);
        callback.activity.dismissProgress();
        callback.activity.trackScreen("SendFragment::FailureDialog");
        callback.activity.dialog = DialogHelper.messageDialog(callback.activity.activity,
                callback.activity.getString(R.string.error_error),
                callback.activity.getString(R.string.error_system_error) + "\n\n" + errorMessage,
                new ShowTabAfterFailureRunnable(callback.activity));
        callback.activity.dialog.show();

    }
}
