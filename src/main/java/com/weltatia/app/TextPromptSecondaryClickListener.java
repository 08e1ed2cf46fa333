/*
 * Same click handling as TextPromptClickListener, but the result goes to a NameInputHandler. Below
 * API 17 it calls submitName with the trimmed text, or null for non-positive buttons. On 17 and
 * above it clears the field on negative and dismisses the dialog.
 */
package com.weltatia.app;

import android.content.DialogInterface;
import android.os.Build;
import android.widget.EditText;

public final class TextPromptSecondaryClickListener implements DialogInterface.OnClickListener {

    private EditText input;
    private NameInputHandler handler;

    public TextPromptSecondaryClickListener(EditText input, NameInputHandler handler) {
        this.input = input;
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        String result = null;

        if (which == DialogInterface.BUTTON_POSITIVE) {
            result = input.getText().toString().trim();
        }

        if (Build.VERSION.SDK_INT < 17) {
            if (handler != null) {
                // A null result makes submitName only call onRefreshComplete on the fragment's
                // list.
                handler.submitName(result);
            }
        } else {
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                // With the field emptied, TextPromptSecondaryDismissListener passes null to
                // submitName.
                input.setText("");
            }
            dialogInterface.dismiss();
        }
    }
}
