/*
 * Reports a failed unlock on SendFragment. It closes the progress indicator, records the failure
 * screen and shows the system error text followed by the given message, in a dialog whose action
 * returns to the current tab. isUploaded and uploadPath stay set, so startUnlock can still submit
 * again.
 */
package com.weltatia.inbox;

import com.weltatia.R;
import com.weltatia.network.UnlockListener;
import com.weltatia.utils.DialogHelper;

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
        callback.fragment.dismissProgress();
        callback.fragment.trackScreen("SendFragment::FailureDialog");
        callback.fragment.dialog = DialogHelper.messageDialog(callback.fragment.activity,
                callback.fragment.getString(R.string.error_error),
                callback.fragment.getString(R.string.error_system_error) + "\n\n" + errorMessage,
                new ShowTabAfterFailureRunnable(callback.fragment));
        callback.fragment.dialog.show();
    }
}
