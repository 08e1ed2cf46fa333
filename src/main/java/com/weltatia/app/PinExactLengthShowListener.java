/*
 * When the dialog shows, enables its positive button (android.R.id.button1) only if the trimmed
 * input is exactly 4 characters long.
 */
package com.weltatia.app;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;
import android.widget.EditText;

public final class PinExactLengthShowListener implements AlertDialog.OnShowListener {

    private EditText input;
    private AlertDialog dialog;

    public PinExactLengthShowListener(AlertDialog dialog, EditText input) {
        this.dialog = dialog;
        this.input = input;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        Button pinButton = (Button) dialog.findViewById(android.R.id.button1);

        // Example: "1234" enables the button, while "123" and "12345" both leave it disabled.
        pinButton.setEnabled(input.getText().toString().trim().length() == 4);
    }
}
