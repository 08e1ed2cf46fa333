/*
 * Tutorial screen built from a ViewPager filled by TutorialPagerAdapter, with a circle page
 * indicator under it. A continue button is handled by TutorialNextListener and a settings-icon
 * button by TutorialCloseListener. Page changes are observed through the indicator with
 * TutorialPageListener.
 */
package com.weltatia.app;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.inject.Inject;
import com.weltatia.R;
import com.weltatia.utils.UserSettings;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import roboguice.activity.RoboFragmentActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;
import com.weltatia.utils.ViewHelper;

@ContentView(R.layout.layout_tutorial)
public class Tutorial extends RoboFragmentActivity {

    @Inject
    UserSettings consentStore;

    @Inject MainApp app;

    @InjectView(R.id.btn_done)
    Button btnDone;
    @InjectView(R.id.btn_settings)
    Button btnSettings;

    /**
     * Declared as the PageIndicator interface but assigned the layout's CirclePageIndicator.
     */
    private PageIndicator indicator;

    ViewPager pager;

    TutorialPagerAdapter pagerAdapter;

    /**
     * Injected by RoboGuice and passed to the pager adapter.
     */
    @Inject FragmentManager fragmentManager;

    /**
     * TargetApi(16) only silences lint for API-16 calls; it adds no runtime version check.
     */
    @Override
    @TargetApi(16)
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewHelper.setBackground(btnSettings,
                getResources().getDrawable(R.drawable.icon_home_ab));

        btnSettings.setOnClickListener(new TutorialCloseListener(this));

        TutorialNextListener nextListener = new TutorialNextListener(this);

        btnDone.setText(R.string.label_tutorial_continue);
        // The label's resource id is also kept as the tag, so the current label can be read back
        // from the button.
        btnDone.setTag(R.string.label_tutorial_continue);
        btnDone.setOnClickListener(nextListener);

        pagerAdapter = new TutorialPagerAdapter(this, fragmentManager);

        // pager is looked up by hand rather than injected like the buttons.
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);

        indicator = (CirclePageIndicator) findViewById(R.id.indicator);
        // CirclePageIndicator installs itself as the pager's page-change listener, so page changes
        // must be observed through the indicator, as the next line does.
        indicator.setViewPager(pager);
        indicator.setOnPageChangeListener(new TutorialPageListener(this));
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
