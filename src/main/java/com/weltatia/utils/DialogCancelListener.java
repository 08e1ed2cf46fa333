/*
 * Hides the host helper's wait dialog whenever the user cancels the dialog this listener is
 * attached to.
 */
package com.weltatia.utils;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    private AttachmentHelper host;

    DialogCancelListener(AttachmentHelper host) {
        this.host = host;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        host.hideWaitDialog();
    }
}
