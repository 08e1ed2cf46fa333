package com.weltatia.app;

import android.content.DialogInterface;

public final class DismissAndRunCallbackListener implements DialogInterface.OnClickListener {

    private Runnable action;

    public DismissAndRunCallbackListener(Runnable action) {
        this.action = action;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Dismisses before running the action; a null action is skipped.
        dialogInterface.dismiss();

        if (action != null) {
            action.run();
        }
    }
}
