package com.weltatia.app;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders tracks by title, case-sensitive; a null title throws.
 */
final class TrackTitleComparator implements Serializable, Comparator {
  @Override
  public final int compare(Object p1, Object p2) {
    TrackItem r1 = (TrackItem) p1;
    TrackItem r2 = (TrackItem) p2;
    return r1.title.compareTo(r2.title);
  }
};
