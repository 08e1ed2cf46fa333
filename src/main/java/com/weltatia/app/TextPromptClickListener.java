/*
 * Handles a text prompt's button clicks. Below API level 17 it passes the trimmed text straight to
 * the callback, or null for any button other than positive. On 17 and above it only clears the
 * field on negative and dismisses the dialog, so any result must come from the dialog's dismiss
 * listener.
 */
package com.weltatia.app;

import android.content.DialogInterface;
import android.os.Build;
import android.widget.EditText;

public final class TextPromptClickListener implements DialogInterface.OnClickListener {

    private EditText input;
    private StringResultCallback callback;

    public TextPromptClickListener(EditText input, StringResultCallback callback) {
        this.input = input;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        String result = null;

        // Negative or neutral clicks keep result null.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            result = input.getText().toString().trim();
        }

        if (Build.VERSION.SDK_INT < 17) {

            if (callback != null) {
                callback.onResult(result);
            }
        } else {
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                // Clearing the field makes a dismiss listener that reads it, such as
                // TextPromptDismissListener, report null instead of the typed text.
                input.setText("");
            }
            dialogInterface.dismiss();
        }
    }
}
