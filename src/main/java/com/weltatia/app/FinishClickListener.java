/*
 * Click listener that closes the AboutActivity it was given by calling finish() on it.
 */
package com.weltatia.app;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

    private AboutActivity activity;

    FinishClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
