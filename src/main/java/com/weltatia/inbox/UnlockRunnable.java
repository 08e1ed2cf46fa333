/*
 * Finishes a successful unlock on SendFragment. It records the screen, shows a discoverable
 * message, notifies the user and sets isUnlocked, which stops later shakes from starting another
 * unlock. After an NFC payload read it returns straight to the current tab. Otherwise it replaces
 * the progress indicator with a non-cancelable dialog that shows the token in large text, and
 * ShowTabAfterTokenRunnable returns to the tab when it runs.
 */
package com.weltatia.inbox;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltatia.R;
import com.weltatia.network.UnlockListener;
import com.weltatia.utils.DialogHelper;

public final class UnlockRunnable implements Runnable
{
    private UnlockListener callback;

    public UnlockRunnable(UnlockListener callback)
    {
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        callback.fragment.trackScreen("SendFragment::UnlockDialog");
        callback.fragment.mainApp.showMessage(callback.fragment.getString(R.string.message_content_discoverable));
        callback.fragment.mainApp.notifyUser();
        callback.fragment.isUnlocked = true;

        if (callback.fragment.tokenRequested) {
            callback.fragment.reselectTab();
        } else {
            callback.fragment.dismissProgress();

            callback.fragment.trackScreen("SendFragment::ShowTokenDialog");

            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // One params object serves both text views and the layout, with a 20-pixel top margin.
            // The text sizes below are in scaled pixels, so the token is two and a half times the
            // size of the message.
            params.setMargins(0, 20, 0, 0);

            final TextView messageText = new TextView(callback.fragment.activity);
            messageText.setText(callback.fragment.getString(R.string.message_show_code));
            messageText.setTextSize(20);
            messageText.setLayoutParams(params);
            messageText.setGravity(Gravity.CENTER);

            final TextView tokenText = new TextView(callback.fragment.activity);
            tokenText.setText(callback.fragment.token);
            tokenText.setTextSize(50);
            tokenText.setLayoutParams(params);
            tokenText.setGravity(Gravity.CENTER);

            final LinearLayout layout = new LinearLayout(callback.fragment.activity);
            layout.setLayoutParams(params);
            layout.setBackgroundColor(Color.WHITE);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(messageText);
            layout.addView(tokenText);

            final String title = callback.fragment.getString(R.string.title_jd_code);
            callback.fragment.dialog = DialogHelper.viewDialog(callback.fragment.activity,
                    title, android.R.string.ok,
                    layout, null,
                    new ShowTabAfterTokenRunnable(callback.fragment));
            callback.fragment.dialog.setCancelable(false);
            callback.fragment.dialog.show();
        }
    }
}
