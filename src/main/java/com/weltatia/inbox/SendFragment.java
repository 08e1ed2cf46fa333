/*
 * Runs the send flow. On view creation it submits an upload of the metadata and attachments. Once
 * UploadSuccessRunnable marks it uploaded, it shows a ready dialog and waits for a shake, an NFC
 * payload read, a tap or a retry to submit an unlock request. Its package-private fields are the
 * state shared with the listener and runnable classes of this package, which reach it through
 * UploadListener and UnlockListener. startUnlock is the one way into the unlock and does nothing
 * until uploadPath and isUploaded are both set.
 */
package com.weltatia.inbox;

import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.weltatia.R;
import com.weltatia.app.Attachment;
import com.weltatia.network.UnlockListener;
import com.weltatia.network.UploadListener;
import com.weltatia.utils.UserSettings;

import java.util.ArrayList;

import org.json.JSONObject;

import roboguice.inject.InjectView;
import com.weltatia.utils.DialogHelper;
import com.weltatia.utils.ViewHelper;

@Singleton
public class SendFragment extends BaseFragment {

    /**
     * Injected by view injection in super.onViewCreated, so it is set only after that call.
     */
    @InjectView(R.id.send_preview) ImageView sendPreview;
    @Inject UserSettings sharingSettings;
    @Inject Context appContext;

    private ArrayList<Attachment> attachments;
    private String metadataPath;
    private boolean hasAttachment = false;
    private String fromName;
    /**
     * Sent with the upload, placed in the NFC payload and shown in the token dialog.
     */
    String token;
    /**
     * Stays null until UploadSuccessRunnable stores it; startUnlock needs it.
     */
    String uploadPath = null;
    boolean isUploaded = false;
    boolean isUnlocked = false;
    boolean isDrawable = false;
    /**
     * Id of the latest upload or unlock request, which SendCancelListener cancels. A returned 0 is
     * treated as not submitted.
     */
    int sendRequestId;
    /**
     * Armed by a shake start after upload and consumed at the shake end.
     */
    private boolean resumePending = false;
    /**
     * Set when an NFC payload is read. startUnlock then skips the progress indicator, and
     * UnlockRunnable returns straight to the tab instead of showing the token.
     */
    boolean tokenRequested = false;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedState) {
        rootView = inflater.inflate(R.layout.fragment_send, container, false);
        // Restoring isUploaded lets a recreated view show the ready dialog instead of uploading
        // again.
        if (savedState != null) {
            isUploaded = savedState.getBoolean("is_uploaded");
        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("is_uploaded", isUploaded);
        super.onSaveInstanceState(outState);
    }

    @Override
	public void onViewCreated(View view, Bundle savedState) {
		super.onViewCreated(view, savedState);

        // A tap on the preview retries the unlock; startUnlock ignores it until the upload is
        // done.
        sendPreview.setOnClickListener(new SendClickListener(this));

        // Arguments are read without a null check, so the fragment must be created with a bundle.
        // files is read only when has_attachment is true.
        final Bundle args = getArguments();
        fromName = args.getString("from");
        token = args.getString("token");
        isDrawable = args.getBoolean("is_drawable");
        hasAttachment = args.getBoolean("has_attachment");
        if (hasAttachment) {
            attachments = args.getParcelableArrayList("files");
        }
        metadataPath = args.getString("metadata_path");

        Uri fileUri = null;
        // Only the first attachment is previewed, and only when it is drawable.
        if (isDrawable && hasAttachment) {
            final Attachment attachment = attachments.get(0);
            fileUri = attachment.getUri();
        }

        final ViewTreeObserver observer = sendPreview.getViewTreeObserver();
        // The preview's size is known only after layout, so decoding waits for the global layout
        // callback.
        if (observer != null) {
            observer.addOnGlobalLayoutListener(new PreviewLayoutListener(this, observer, fileUri));
        }

        // Registers the shake listener only when already uploaded; false changes nothing.
        enableSharing(isUploaded);
        if (isUploaded) {
            showReadyDialog();
        } else {
            showProgress(true);
            sendRequestId = requestManager.submitUpload(metadataPath, hasAttachment, attachments, fromName, token, new UploadListener(this));
            // A 0 id is treated as the upload not being submitted, so the fragment returns to the
            // current tab.
            if (sendRequestId == 0) {
                reselectTab();
            }
        }
	}

    @Override
    public void onStart() {
        super.onStart();
        trackScreen("SendFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        startSensors();
        if (nfcManager.isEnabled()) {
            nfcManager.setPayloadSource(this).enableForActivity(activity);
        }
    }

    @Override
    public void onPause() {
        stopSensors();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        trackScreen("SendFragment");
    }

    @Override
    public void onDestroy()
    {
        // Closes any open progress indicator and dialog and clears the upload flag before the
        // fragment is destroyed.
        showProgress(false);
        isUploaded = false;
        super.onDestroy();
    }

    @Override
    protected final DialogInterface.OnCancelListener createCancelListener() {
        return new SendCancelListener(this);
    }

    @Override
    public final void onShakeStart() {
        if (isUploaded) {
            resumePending = true;
        }
    }

    @Override
    public final void onShakeEnd() {
        // Example: after upload and before unlock, a shake start arms resumePending and the
        // matching end starts the unlock. A shake that began before the upload finished never arms
        // it. The flag is cleared after every shake end.
        if (isUploaded && resumePending && !isUnlocked) {
            startUnlock();
        }
        resumePending = false;
    }

    @Override
    public final String getMimeType() {
        return "application/com.weltatia";
    }

    @Override
    public final byte[] getPayload() {
        // Reading the payload is itself the trigger: it marks the token as requested and starts
        // the unlock before returning.
        tokenRequested = true;
        startUnlock();
        // The payload is JSON with quoted from and token values, encoded in the platform default
        // charset.
        return ("{\"from\":" + JSONObject.quote(fromName) + ", \"token\":" + JSONObject.quote(token) + "}").getBytes();
    }

    public final void reselectTab() {
        // Selects the already selected tab again; the cancel, failure, maintenance and completion
        // paths end here.
        toolbar.setTab(toolbar.getSelectedTab());
    }

    public final void enableSharing(boolean enabled) {
        // Only enabling has an effect; disabling leaves the current shake listener in place.
        if (enabled) {
            shakeManager.setListener(this);
        }
    }

    public final void startUnlock() {
        // Does nothing until the upload has succeeded, so early taps, shakes and retries are
        // ignored.
        if (uploadPath != null && isUploaded) {
            dismissProgress();
            if (!tokenRequested) {
                showProgress(true);
            }
            sendRequestId = requestManager.submitUnlock(uploadPath, new UnlockListener(this));
            if (sendRequestId == 0) {
                reselectTab();
            }
        }
    }

    final void showReadyDialog() {
        dismissProgress();
        final ViewGroup layout = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.dialog_howto_share, null);
        final TextView messageTextView = (TextView) layout.findViewById(R.id.default_sharing_message);
        final ImageView messageImage = (ImageView) layout.findViewById(R.id.default_sharing_image);
        // For a value other than 0 or 1, the dialog shows the layout as inflated.
        final int sharingMethod = sharingSettings.getDefaultSharingMethod();
        // 0: shake, 1: NFC
        if (sharingMethod == 0) {
            // When the chosen method is unavailable, red error text replaces the image and the
            // layout becomes tappable to start the unlock.
            if (!shakeManager.isSupported()) {
                messageImage.setVisibility(View.GONE);
                messageTextView.setText(mainApp.getString(R.string.error_shake_not_enabled));
                messageTextView.setTextColor(getResources().getColor(R.color.red1));
                attachTouchHandlers(layout);
            } else {
                messageTextView.setText(mainApp.getString(R.string.label_shake_phones));
                ViewHelper.setBackground(messageImage, getResources().getDrawable(R.drawable.default_sharing_shake));
            }
        } else if (sharingMethod == 1) {
            if (!nfcManager.isEnabled()) {
                messageImage.setVisibility(View.GONE);
                messageTextView.setText(mainApp.getString(R.string.error_nfc_not_enabled));
                messageTextView.setTextColor(getResources().getColor(R.color.red1));
                attachTouchHandlers(layout);
            } else {
                messageTextView.setText(mainApp.getString(R.string.label_touch_to_beam_nfc));
                ViewHelper.setBackground(messageImage, getResources().getDrawable(R.drawable.default_sharing_beam));
            }
        }

        trackScreen("SendFragment::ReadyToShareDialog");
        final String title = getString(R.string.title_ready_to_share);
        dialog = DialogHelper.viewDialog(activity,
                title,
                android.R.string.cancel,
                layout, new RetrySendRunnable(this),
                new ShowTabAfterShareRunnable(this));
        // Not cancelable; its actions run RetrySendRunnable or ShowTabAfterShareRunnable.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * One detector serves the layout and every child, so a tap anywhere in the dialog body reaches
     * TapGestureListener. The children get forwarders so touches that land on them reach it too.
     */
    private void attachTouchHandlers(ViewGroup layout) {
        layout.findViewById(R.id.btn_tap).setVisibility(View.VISIBLE);
        final TapGestureListener listener = new TapGestureListener(this);
        final GestureDetector detector = new GestureDetector(listener);
        layout.setOnTouchListener(new GestureTouchListener(detector));
        for (int i = 0; i < layout.getChildCount(); i++) {
            layout.getChildAt(i).setOnTouchListener(new GestureTouchForwarder(detector));
        }
    }
}
