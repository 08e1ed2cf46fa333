/*
 * When the dialog is shown, enables its positive button only if the trimmed input has at least 4
 * characters.
 */
package com.weltatia.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

public final class MinLengthShowListener implements AlertDialog.OnShowListener {

    private EditText input;
    private AlertDialog dialog;

    public MinLengthShowListener(AlertDialog dialog, EditText input) {
        this.dialog = dialog;
        this.input = input;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // android.R.id.button1 is the AlertDialog's positive button, which exists only once the
        // dialog is shown, so this lookup runs in onShow.
        Button pinButton = (Button) dialog.findViewById(android.R.id.button1);

        String newMessageText = input.getText().toString().trim();

        // Example: "  ab12 " trims to 4 characters and enables the button, while "abc" leaves it
        // disabled.
        pinButton.setEnabled(newMessageText.length() >= 4);
    }
}
