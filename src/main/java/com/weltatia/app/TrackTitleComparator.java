/*
 * Raw comparator that orders TrackItem objects by title with String.compareTo, so the ordering is
 * case-sensitive.
 */
package com.weltatia.app;

import java.io.Serializable;
import java.util.Comparator;

final class TrackTitleComparator implements Serializable, Comparator {
  @Override
  public final int compare(Object object1, Object object2) {
    TrackItem item1 = (TrackItem) object1;
    TrackItem item2 = (TrackItem) object2;
    return item1.title.compareTo(item2.title);
  }
}
