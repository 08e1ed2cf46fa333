/*
 * Click handler that finishes the ListActivity it was built with, closing that screen.
 */
package com.weltatia.app;

import android.view.View;

final class ListCloseListener implements View.OnClickListener {
  private ListActivity activity;
  
  ListCloseListener(ListActivity activity) { this.activity = activity; }
  
  @Override
  public final void onClick(View view) { this.activity.finish(); }
}
