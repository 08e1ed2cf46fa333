package com.weltatia.app;

import android.content.DialogInterface;

public final class CancelAndRunListener implements DialogInterface.OnClickListener {

    private Runnable action;

    public CancelAndRunListener(Runnable action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Cancel comes first, so any cancel listener runs before the action.
        dialogInterface.cancel();

        if (action != null) {
            action.run();
        }
    }
}
