/*
 * Orders RingtoneItem objects by title using case-sensitive String.compareTo; a null title or a
 * non-RingtoneItem argument throws.
 */
package com.weltatia.app;

import java.io.Serializable;
import java.util.Comparator;

final class RingtoneTitleComparator implements Serializable, Comparator {

	public final int compare(Object object1, Object object2) {
		RingtoneItem item1 = (RingtoneItem)object1;
		RingtoneItem item2 = (RingtoneItem)object2;

		return item1.title.compareTo(item2.title);
	}

}
