/*
 * Dialog button listener that cancels its dialog, then runs an optional action.
 */
package com.weltatia.app;

import android.content.DialogInterface;

public final class CancelAndRunListener implements DialogInterface.OnClickListener {

    private Runnable action;

    public CancelAndRunListener(Runnable action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Cancelling, unlike dismissing, also fires the dialog's OnCancelListener before the
        // action runs.
        dialogInterface.cancel();

        if (action != null) {
            action.run();
        }
    }
}
