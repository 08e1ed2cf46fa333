/*
 * Dialog button listener that dismisses its dialog, then runs an optional action.
 */
package com.weltatia.app;

import android.content.DialogInterface;

public final class DismissAndRunListener implements DialogInterface.OnClickListener {

    private Runnable action;

    public DismissAndRunListener(Runnable action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int whichButton) {
        // Dismissing fires only an OnDismissListener, not an OnCancelListener; a null action
        // leaves just the dismiss.
        dialogInterface.dismiss();

        if (action != null) {
            action.run();
        }
    }
}
