/*
 * Click handler for the send preview image that asks SendFragment to start the unlock request.
 */
package com.weltatia.inbox;

import android.view.View;

final class SendClickListener implements View.OnClickListener {

    private SendFragment owner;

    SendClickListener(SendFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(View v) {
        owner.startUnlock();
    }
}
