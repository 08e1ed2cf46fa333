/*
 * Common base for the inbox fragments. It holds the injected app services and shared handling for
 * one progress indicator, one dialog, analytics screen views, and the shake and NFC sensors. Here
 * the shake callbacks do nothing and the NFC mime type and payload return null; subclasses
 * override these and the cancel listener factory. startSensors registers this fragment as the
 * shake listener and NFC payload source, and stopSensors clears both registrations and stops the
 * shake detector.
 */
package com.weltatia.inbox;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.inject.Inject;
import com.weltatia.R;
import com.weltatia.app.MainApp;
import com.weltatia.app.ProgressHud;
import com.weltatia.app.Toolbar;
import com.weltatia.hardware.ConnectivityMonitor;
import com.weltatia.hardware.NdefPayloadSource;
import com.weltatia.hardware.NfcHandler;
import com.weltatia.hardware.ShakeDetector;
import com.weltatia.hardware.ShakeListener;
import com.weltatia.network.RequestManager;
import com.weltatia.utils.UserSettings;

import roboguice.fragment.RoboFragment;

public class BaseFragment extends RoboFragment implements NdefPayloadSource, ShakeListener
{
    @Inject protected MainApp mainApp;
    @Inject protected RequestManager requestManager;
    @Inject protected NfcHandler nfcManager;
    @Inject protected ShakeDetector shakeManager;
    @Inject protected ConnectivityMonitor connectivityMonitor;
    @Inject protected UserSettings preferences;
    @Inject public Activity activity;
    @Inject protected Context context;

    protected View rootView;
    protected Toolbar toolbar;

    /**
     * Public so result runnables in other classes can set it; dismissDialog clears it.
     */
    public AlertDialog dialog = null;
    /**
     * Built during construction through the overridable factory, so a subclass such as
     * SendFragment supplies its own listener. The override runs before the subclass's own field
     * initializers.
     */
    private DialogInterface.OnCancelListener cancelListener = createCancelListener();
    private Dialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The instance survives activity recreation, so the injected activity and context are
        // refreshed in onAttach.
        setRetainInstance(true);
    }

    /**
     * A retained instance is attached to each new activity without another onCreate, so the
     * activity it shows dialogs on follows the live one.
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        this.activity = activity;
        this.context = activity;
    }

    @Override
    public void onShakeStart() {
    }

    @Override
    public void onShakeEnd() {
    }

    @Override
    public String getMimeType() {
        return null;
    }


    @Override
    public byte[] getPayload() {
        return null;
    }


    protected DialogInterface.OnCancelListener createCancelListener() {
        return new CancelListener(this);
    }

    /**
     * Acts only on a dialog that is showing; a dialog that is not showing keeps its reference.
     */
    protected final void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                dialog.cancel();
            dialog = null;
        }
    }

    protected final void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Either way, any open progress indicator and dialog are closed first, so at most one of each
     * is held. With true, it then shows the please-wait indicator wired to cancelListener.
     */
    protected final void showProgress(boolean val) {
        if (val) {
            dismissProgress();
            dismissDialog();
            final String message = getString(R.string.message_please_wait);
            progressDialog = ProgressHud.showProgress(activity, message, cancelListener);
        } else {
            dismissProgress();
            dismissDialog();
        }
    }

    protected final void trackScreen(String screenName) {
        // Sets the screen name parameter, then sends an app-view hit that carries it.
        final EasyTracker easyTracker = EasyTracker.getInstance(getActivity());
        easyTracker.set("&cd", screenName);
        easyTracker.send(MapBuilder.createAppView().build());
    }

    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    protected final void stopSensors() {
        if (shakeManager.isSupported()) {
            shakeManager.setListener(null);
            shakeManager.stop();
        }
        if (nfcManager.isEnabled()) {
            nfcManager.setPayloadSource(null);
            NfcHandler.prepare();
        }
    }

    protected final void startSensors() {
        if (shakeManager.isSupported()) {
            // Sensitivity and listener are set before start, so the detector starts with both in
            // place.
            shakeManager.setHighSensitivity();
            shakeManager.setListener(this);
            shakeManager.start();
        }
        if (nfcManager.isEnabled()) {
            nfcManager.setPayloadSource(this).enableForActivity(activity);
        }
    }

    public final void setMainApp(final MainApp mainApp)
    {
        this.mainApp = mainApp;
    }

}
