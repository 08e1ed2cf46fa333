/*
 * Plain data holder for one listed app: title, package name, version, icon.
 */
package com.weltatia.app;

import android.graphics.drawable.Drawable;

final class AppItem {
  String title;
  String packageName;
  String version;
  Drawable icon;
}
