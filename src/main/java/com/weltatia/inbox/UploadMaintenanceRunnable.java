package com.weltatia.inbox;

import com.weltatia.R;
import com.weltatia.network.UploadListener;
import com.weltatia.utils.DialogHelper;

/**
 * Server maintenance during upload: clears the uploaded state and shows the server's message.
 */
public final class UploadMaintenanceRunnable implements Runnable
{
    private UploadListener callback;
    private String maintenanceMessage;

    public UploadMaintenanceRunnable(UploadListener callback, final String maintenanceMessage)
    {
        this.callback = callback;
        this.maintenanceMessage = maintenanceMessage;
    }

    @Override
    public final void run()
    {
        callback.activity.isUploaded = false;
        callback.activity.enableSharing(false);
        // Clears the HUD and old dialog first so the new dialog reference is not lost.
        callback.activity.showProgress(false);
        callback.activity.dismissProgress();
        callback.activity.trackScreen("SendFragment::MaintenanceDialog");
        callback.activity.dialog = DialogHelper.messageDialog(callback.activity.activity,
                callback.activity.getString(R.string.title_maintenance),
                callback.activity.getString(R.string.message_maintenance) + "\n\n" + maintenanceMessage,
                new ShowTabRunnable(callback.activity));
        callback.activity.dialog.show();
    }
}
