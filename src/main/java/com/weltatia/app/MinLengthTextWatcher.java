/*
 * Re-checks the input after every edit and keeps the AlertDialog's positive button enabled only
 * while the trimmed text holds at least 4 characters. MinLengthShowListener applies the same rule
 * when the dialog first shows.
 */
package com.weltatia.app;

import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

public final class MinLengthTextWatcher implements TextWatcher {

    private EditText input;
    private AlertDialog dialog;

    public MinLengthTextWatcher(AlertDialog dialog, EditText input) {
        this.dialog = dialog;
        this.input = input;
    }

    /**
     * Only the text after an edit matters, so this method and beforeTextChanged do nothing.
     */
    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public final void afterTextChanged(Editable editable) {
        Button pinButton = (Button) dialog.findViewById(android.R.id.button1);

        // Trimming means surrounding spaces do not count: "ab  " gives length 2 and disables the
        // button.
        int inputLength = input.getText().toString().trim().length();
        pinButton.setEnabled(inputLength >= 4);
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }
}
