/*
 * Forwards cancellation of a dialog to the DocumentPickerActivity it was built with by calling
 * that activity's dismissProgress.
 */
package com.weltatia.app;

import android.content.DialogInterface;

final class DocumentPickerCancelListener implements DialogInterface.OnCancelListener {
    private DocumentPickerActivity activity;

    DocumentPickerCancelListener(DocumentPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        activity.dismissProgress();
    }
}
