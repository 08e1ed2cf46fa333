/*
 * Shows the terms of use with accept and reject buttons and a settings button. The settings button
 * works only once UserSettings.isTosAccepted reports acceptance, and accept and settings share one
 * TermsAcceptListener. When the "opened_from_setting" extra is true, accept is relabelled OK and
 * reject is hidden without a listener.
 */
package com.weltatia.app;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.inject.Inject;
import com.weltatia.R;
import com.weltatia.utils.UserSettings;

import roboguice.activity.RoboActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;
import com.weltatia.utils.ViewHelper;

@ContentView(R.layout.terms_of_use)
public class TermsOfUseActivity extends RoboActivity {

    @Inject
    UserSettings consentStore;

    @InjectView(R.id.btn_settings)
    Button btnSettings;
    @InjectView(R.id.accept)
    Button btnAccept;
    @InjectView(R.id.reject)
    Button btnReject;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TermsAcceptListener listener = new TermsAcceptListener(this);

        // Before acceptance the settings button loses its icon and click listener, so tapping it
        // does nothing.
        if (!consentStore.isTosAccepted()) {
            ViewHelper.setBackground(btnSettings, null);
            btnSettings.setOnClickListener(null);
        }
        else {
            ViewHelper.setBackground(btnSettings,
                    getResources().getDrawable(R.drawable.icon_home_ab));
            // The same TermsAcceptListener instance handles both settings and accept clicks.
            btnSettings.setOnClickListener(listener);
        }

        btnAccept.setOnClickListener(listener);

        if (getIntent().getBooleanExtra("opened_from_setting", false))
        {
            btnAccept.setText(android.R.string.ok);
            // Padding values are raw pixels, 20 on each side, because setPadding does not convert
            // from dp.
            btnAccept.setPadding(20, 0, 20, 0);
            btnReject.setVisibility(View.GONE);
        }
        else
        {
            // Reject gets its listener only on this path; on the settings path the button is
            // hidden.
            btnReject.setOnClickListener(new TermsDeclineListener(this));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }
}
