/*
 * Sorts VideoItem objects by title using case-sensitive String.compareTo; a null title or a
 * non-VideoItem argument throws.
 */
package com.weltatia.app;

import java.io.Serializable;
import java.util.Comparator;

final class VideoTitleComparator implements Serializable, Comparator {

	public final int compare(Object object1, Object object2) {
		VideoItem item1 = (VideoItem)object1;
		VideoItem item2 = (VideoItem)object2;

		return item1.title.compareTo(item2.title);
	}

}
