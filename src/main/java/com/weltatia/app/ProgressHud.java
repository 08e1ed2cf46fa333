/*
 * Centered progress dialog with a spinning image and an optional message. The static showProgress
 * builds and shows it. The spinner animation starts on focus changes, and back presses reach the
 * caller's cancel listener.
 */
package com.weltatia.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltatia.R;

public final class ProgressHud extends Dialog {
  private ProgressHud(Context context) {
    super(context, R.style.ProgressHUD);
  }

  @Override
  public final void onWindowFocusChanged(boolean hasFocus) {
    // The spinner view's background must be an AnimationDrawable; it is started again on every
    // focus change.
    ImageView spinnerImageView = (ImageView) findViewById(R.id.spinnerImageView);
    AnimationDrawable spinnerAnimation = (AnimationDrawable) spinnerImageView.getBackground();
    spinnerAnimation.start();
  }

  @Override
  public final void onBackPressed() {
    super.onBackPressed();
    // The dialog is not cancelable, so the superclass ignores back; this explicit cancel still
    // fires the cancel listener.
    this.cancel();
  }

  public static ProgressHud showProgress(Context context, CharSequence message, DialogInterface.OnCancelListener cancelListener) {
    ProgressHud dialog = new ProgressHud(context);
    dialog.setTitle("");
    dialog.setContentView(R.layout.progress_hud);
    
    // A null or empty message hides the message view instead of showing blank text.
    if(message == null || message.length() == 0) {
      dialog.findViewById(R.id.message).setVisibility(View.GONE);
    } else {
      TextView txt = (TextView) dialog.findViewById(R.id.message);
      txt.setText(message);
    }
    
    dialog.setCancelable(false);
    dialog.setOnCancelListener(cancelListener);
    dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
    WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
    // Dims the background lightly; dimAmount runs from 0 for no dimming to 1 for full dimming.
    lp.dimAmount = 0.2f;
    dialog.getWindow().setAttributes(lp);
    dialog.show();
    return dialog;
  }
}
