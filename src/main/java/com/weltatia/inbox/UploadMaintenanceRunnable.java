/*
 * Reports maintenance in answer to the upload. It clears isUploaded so no unlock can start, and
 * closes any progress indicator and dialog. It then records the maintenance screen and shows the
 * maintenance title and message followed by the given text; the dialog's action runs
 * ShowTabRunnable to return to the current tab.
 */
package com.weltatia.inbox;

import com.weltatia.R;
import com.weltatia.network.UploadListener;
import com.weltatia.utils.DialogHelper;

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
        callback.fragment.isUploaded = false;
        callback.fragment.enableSharing(false);
        callback.fragment.showProgress(false);
        callback.fragment.dismissProgress();
        callback.fragment.trackScreen("SendFragment::MaintenanceDialog");
        callback.fragment.dialog = DialogHelper.messageDialog(callback.fragment.activity,
                callback.fragment.getString(R.string.title_maintenance),
                callback.fragment.getString(R.string.message_maintenance) + "\n\n" + maintenanceMessage,
                new ShowTabRunnable(callback.fragment));
        callback.fragment.dialog.show();
    }
}
