/*
 * When the dialog is dismissed, reports the input's trimmed text to the callback, with empty text
 * turned into null.
 */
package com.weltatia.app;

import android.content.DialogInterface;
import android.widget.EditText;

public final class TextPromptDismissListener implements DialogInterface.OnDismissListener {

    private EditText input;
    private StringResultCallback callback;

    public TextPromptDismissListener(EditText input, StringResultCallback callback) {
        this.input = input;
        this.callback = callback;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        String result = input.getText().toString().trim();

        if (callback != null) {
            // Example: "  hi " arrives as "hi", while "" or "   " arrives as null.
            callback.onResult(result.length() > 0 ? result : null);
        }
    }
}
