/*
 * Orders ApplicationInfo entries by case-sensitive String.compareTo on their names; other object
 * types throw ClassCastException.
 */
package com.weltatia.app;

import java.io.Serializable;
import java.util.Comparator;

final class ApplicationNameComparator implements Comparator<Object>, Serializable {
	@Override
	public final int compare(Object object1, Object object2) {
		ApplicationInfo item1 = (ApplicationInfo) object1;
		ApplicationInfo item2 = (ApplicationInfo) object2;
		return item1.name.compareTo(item2.name);
	}
}
