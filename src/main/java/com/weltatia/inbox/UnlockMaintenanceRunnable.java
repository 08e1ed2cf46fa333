/*
 * Reports maintenance in answer to an unlock request. It closes the progress indicator, records
 * the maintenance screen and shows the maintenance title and message followed by the given text,
 * in a dialog whose action returns to the current tab. Upload state is untouched, so a later
 * unlock can still be submitted.
 */
package com.weltatia.inbox;

import com.weltatia.R;
import com.weltatia.network.UnlockListener;
import com.weltatia.utils.DialogHelper;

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
        callback.fragment.dismissProgress();
        callback.fragment.trackScreen("SendFragment::MaintenanceDialog");
        callback.fragment.dialog = DialogHelper.messageDialog(callback.fragment.activity,
                callback.fragment.getString(R.string.title_maintenance),
                callback.fragment.getString(R.string.message_maintenance) + "\n\n" + maintenanceMessage,
                new ShowTabRunnable(callback.fragment));
        callback.fragment.dialog.show();
    }
}
