/*
 * On dismiss, passes the input's trimmed text to NameInputHandler.submitName, or null when it is
 * empty.
 */
package com.weltatia.app;

import android.content.DialogInterface;
import android.widget.EditText;

public final class TextPromptSecondaryDismissListener implements DialogInterface.OnDismissListener {

    private EditText input;
    private NameInputHandler handler;

    public TextPromptSecondaryDismissListener(EditText input, NameInputHandler handler) {
        this.input = input;
        this.handler = handler;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        String result = input.getText().toString().trim();

        if (handler != null) {
            // Example: "  box " submits "box"; whitespace-only input submits null, which
            // submitName answers with onRefreshComplete only.
            handler.submitName(result.length() > 0 ? result : null);
        }
    }
}
