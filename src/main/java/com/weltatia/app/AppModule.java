/*
 * Guice module that wires the app's shared services. Most types are bound to a provider class
 * whose get() builds the instance when an injection point needs it. UserSettings is instead bound
 * to one object created while configure runs. The module also requests static injection for
 * Logger.
 */
package com.weltatia.app;

import android.content.pm.PackageManager;

import com.google.inject.AbstractModule;
import com.weltatia.db.InboxDatabase;
import com.weltatia.db.InboxDatabaseProvider;
import com.weltatia.telephony.PhoneNumber;
import com.weltatia.telephony.PhoneNumberProvider;
import com.weltatia.network.RequestManager;
import com.weltatia.network.RequestManagerProvider;
import com.weltatia.hardware.ConnectivityMonitor;
import com.weltatia.hardware.ConnectivityMonitorProvider;
import com.weltatia.hardware.LocationTracker;
import com.weltatia.hardware.LocationTrackerProvider;
import com.weltatia.hardware.NfcHandler;
import com.weltatia.hardware.NfcHandlerProvider;
import com.weltatia.hardware.PackageHolder;
import com.weltatia.hardware.PackageHolderProvider;
import com.weltatia.hardware.ShakeDetector;
import com.weltatia.hardware.ShakeDetectorProvider;
import com.weltatia.inbox.InboxFragment;
import com.weltatia.inbox.InboxFragmentProvider;
import com.weltatia.inbox.PackageManagerProvider;
import com.weltatia.inbox.SendFragment;
import com.weltatia.inbox.SendFragmentProvider;
import com.weltatia.inbox.ShareFragment;
import com.weltatia.inbox.ShareFragmentProvider;
import com.weltatia.utils.MediaUtils;
import com.weltatia.utils.MediaUtilsProvider;
import com.weltatia.utils.UserSettings;

import java.util.logging.Logger;

public final class AppModule extends AbstractModule {
  protected final void configure() {
    bind(PackageManager.class).toProvider(PackageManagerProvider.class);
    // toInstance makes every injection of UserSettings receive this same object, so all consumers
    // share its state.
    bind(UserSettings.class).toInstance(new UserSettings());
    bind(PhoneNumber.class).toProvider(PhoneNumberProvider.class);
    bind(MediaUtils.class).toProvider(MediaUtilsProvider.class);
    // MainAppProvider casts the injected Application, so the running Application object must be a
    // MainApp for this binding to work.
    bind(MainApp.class).toProvider(MainAppProvider.class);
    // Asks Guice to inject any static members of Logger that are marked for injection when the
    // injector is created.
    requestStaticInjection(Logger.class);
    bind(InboxDatabase.class).toProvider(InboxDatabaseProvider.class);
    bind(ConnectivityMonitor.class).toProvider(ConnectivityMonitorProvider.class);
    bind(NfcHandler.class).toProvider(NfcHandlerProvider.class);
    bind(PackageHolder.class).toProvider(PackageHolderProvider.class);
    bind(LocationTracker.class).toProvider(LocationTrackerProvider.class);
    bind(ShakeDetector.class).toProvider(ShakeDetectorProvider.class);
    bind(RequestManager.class).toProvider(RequestManagerProvider.class);
    bind(InboxFragment.class).toProvider(InboxFragmentProvider.class);
    bind(ShareFragment.class).toProvider(ShareFragmentProvider.class);
    bind(SendFragment.class).toProvider(SendFragmentProvider.class);
  }
}
