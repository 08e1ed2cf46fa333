package com.weltatia.inbox;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.weltatia.R;
import com.weltatia.network.UnlockListener;
import com.weltatia.utils.DialogHelper;

/**
 * Unlock succeeded. After an NFC beam the peer already has the token, so the tab is reselected;
 * otherwise the code is shown for the user to read out.
 */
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
        callback.activity.trackScreen("SendFragment::UnlockDialog");
        callback.activity.mainApp.showMessage(callback.activity.getString(R.string.message_content_discoverable));
        callback.activity.mainApp.notifyUser();
        // Set before any dialog so later shakes do not send another unlock.
        callback.activity.isUnlocked = true;

        if (callback.activity.tokenRequested) {
            callback.activity.reselectTab();
        } else {
            callback.activity.dismissProgress();

            callback.activity.trackScreen("SendFragment::ShowTokenDialog");

            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // One params object, 20 margin on top, is shared by both texts and the layout.
            params.setMargins(0, 20, 0, 0);

            final TextView messageText = new TextView(callback.activity.activity);
            messageText.setText(callback.activity.getString(R.string.message_show_code));
            messageText.setTextSize(20);
            messageText.setLayoutParams(params);
            messageText.setGravity(Gravity.CENTER);

            final TextView tokenText = new TextView(callback.activity.activity);
            tokenText.setText(callback.activity.token);
            tokenText.setTextSize(50);
            tokenText.setLayoutParams(params);
            tokenText.setGravity(Gravity.CENTER);

            final LinearLayout layout = new LinearLayout(callback.activity.activity);
            layout.setLayoutParams(params);
            layout.setBackgroundColor(Color.WHITE);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(messageText);
            layout.addView(tokenText);

            final String title = callback.activity.getString(R.string.title_jd_code);
            callback.activity.dialog = DialogHelper.viewDialog(callback.activity.activity,
                    title, android.R.string.ok,
                    layout, null,
                    new ShowTabAfterTokenRunnable(callback.activity));
            // Not cancelable, so the code dialog closes only through OK, which reselects the tab.
            callback.activity.dialog.setCancelable(false);
            callback.activity.dialog.show();
        }
    }
}
