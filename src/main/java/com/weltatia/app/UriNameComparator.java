/*
 * Orders FileEntry objects by title.
 */
package com.weltatia.app;

import java.io.Serializable;
import java.util.Comparator;

final class UriNameComparator implements Serializable, Comparator {

    @Override
    public final int compare(Object object1, Object object2) {
        FileEntry item1 = (FileEntry) object1;
        FileEntry item2 = (FileEntry) object2;

        // String.compareTo is case-sensitive, so "Zebra" sorts before "apple"; every title must be
        // non-null.
        return item1.title.compareTo(item2.title);
    }
}
