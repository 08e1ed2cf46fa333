/*
 * Supplies the PackageManager of the injected context, so it can be injected like any other
 * dependency.
 */
package com.weltatia.inbox;

import android.content.Context;
import android.content.pm.PackageManager;

import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;

@Singleton
public class PackageManagerProvider implements Provider<PackageManager> {
  @Inject
  Context context;

  @Override
  public PackageManager get() {
    return context.getPackageManager();
  }
}
