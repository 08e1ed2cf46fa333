/*
 * Reports a failed upload on SendFragment. It clears isUploaded so taps, retries and shakes no
 * longer start an unlock, and closes any progress indicator and dialog. It then records the
 * failure screen and shows the system error text followed by the given message, in a dialog whose
 * action returns to the current tab.
 */
package com.weltatia.inbox;

import com.weltatia.R;
import com.weltatia.network.UploadListener;
import com.weltatia.utils.DialogHelper;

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
        callback.fragment.isUploaded = false;
        // enableSharing(false) leaves the shake listener registered; the cleared flag above is
        // what keeps shakes from starting an unlock.
        callback.fragment.enableSharing(false);
        callback.fragment.showProgress(false);
        callback.fragment.dismissProgress();
        callback.fragment.trackScreen("SendFragment::FailureDialog");
        callback.fragment.dialog = DialogHelper.messageDialog(callback.fragment.activity,
                callback.fragment.getString(R.string.error_error),
                callback.fragment.getString(R.string.error_system_error) + "\n\n" + errorMessage,
                new ShowTabAfterFailureRunnable(callback.fragment));
        callback.fragment.dialog.show();

    }
}
