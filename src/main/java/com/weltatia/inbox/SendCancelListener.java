/*
 * Cancel handler for SendFragment's progress indicator. It closes the indicator, cancels the
 * latest upload or unlock request by its id, shows a cancelled message and reselects the current
 * tab.
 */
package com.weltatia.inbox;

import android.content.DialogInterface;

import com.weltatia.R;

final class SendCancelListener implements DialogInterface.OnCancelListener {

    private SendFragment owner;

    SendCancelListener(SendFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        owner.dismissProgress();
        owner.requestManager.cancelRequest(owner.sendRequestId);
        owner.mainApp.showMessage(owner.getString(R.string.message_sharing_cancelled));
        owner.reselectTab();
    }
}
