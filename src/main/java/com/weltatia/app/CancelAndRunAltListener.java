package com.weltatia.app;

import android.content.DialogInterface;

public final class CancelAndRunAltListener implements DialogInterface.OnClickListener {

    private Runnable action;

    public CancelAndRunAltListener(Runnable action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Cancels first, so any cancel listener fires before the action; a null action is skipped.
        dialogInterface.cancel();

        if (action != null) {
            action.run();
        }
    }
}
