/*
 * Supplies MainApp by casting the injected Application, so the application class must be MainApp.
 */
package com.weltatia.app;

import android.app.Application;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;

@Singleton
public class MainAppProvider implements Provider<MainApp> {
  @Inject Application application;
  public MainApp get() {
    return (MainApp)application;
  }
}
