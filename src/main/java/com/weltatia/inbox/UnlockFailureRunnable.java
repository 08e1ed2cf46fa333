package com.weltatia.inbox;

import com.weltatia.R;
import com.weltatia.network.UnlockListener;
import com.weltatia.utils.DialogHelper;

/**
 * Unlock error: shows the error text; the uploaded state is kept, so a shake or tap can retry.
 */
public final class UnlockFailureRunnable implements Runnable
{
    private UnlockListener callback;
    private String errorMessage;

    public UnlockFailureRunnable(UnlockListener callback, String errorMessage)
    {
        this.callback = callback;
        this.errorMessage = errorMessage;
    }

    @Override
    public final void run()
    {
        callback.activity.dismissProgress();
        callback.activity.trackScreen("SendFragment::FailureDialog");
        callback.activity.dialog = DialogHelper.messageDialog(callback.activity.activity,
                callback.activity.getString(R.string.error_error),
                callback.activity.getString(R.string.error_system_error) + "\n\n" + errorMessage,
                new ShowTabAfterFailureRunnable(callback.activity));
        callback.activity.dialog.show();
    }
}
