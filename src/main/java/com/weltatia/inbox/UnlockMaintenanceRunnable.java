package com.weltatia.inbox;

import com.weltatia.R;
import com.weltatia.network.UnlockListener;
import com.weltatia.utils.DialogHelper;

/**
 * Maintenance during unlock: shows the server's message; the uploaded state stays for a later
 * retry.
 */
public final class UnlockMaintenanceRunnable implements Runnable
{
    private UnlockListener callback;
    private String maintenanceMessage;

    public UnlockMaintenanceRunnable(UnlockListener callback, final String maintenanceMessage)
    {
        this.callback = callback;
        this.maintenanceMessage = maintenanceMessage;
    }

    @Override
    public final void run()
    {
        callback.activity.dismissProgress();
        callback.activity.trackScreen("SendFragment::MaintenanceDialog");
        callback.activity.dialog = DialogHelper.messageDialog(callback.activity.activity,
                callback.activity.getString(R.string.title_maintenance),
                callback.activity.getString(R.string.message_maintenance) + "\n\n" + maintenanceMessage,
                new ShowTabRunnable(callback.activity));
        callback.activity.dialog.show();
    }
}
