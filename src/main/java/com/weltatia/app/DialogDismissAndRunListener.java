/*
 * View click listener that dismisses the given AlertDialog, then runs the given action.
 */
package com.weltatia.app;

import android.app.AlertDialog;
import android.view.View;

public final class DialogDismissAndRunListener implements View.OnClickListener {

    private Runnable action;
    private AlertDialog dialog;

    public DialogDismissAndRunListener(AlertDialog dialog, Runnable action) {
        this.dialog = dialog;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();

        // There is no null check here, unlike the dialog-button listeners, so the action passed in
        // must not be null.
        action.run();
    }
}
