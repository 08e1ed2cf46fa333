package com.weltatia.app;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Sorts videos by title; a null title throws.
 */
final class VideoTitleComparator implements Serializable, Comparator {

	private VideoTitleComparator() { }

	VideoTitleComparator(byte unused) {
		this();
	}

	public final int compare(Object obj, Object obj1) {
		VideoItem item1 = (VideoItem)obj;
		VideoItem item2 = (VideoItem)obj1;

		return item1.title.compareTo(item2.title);
	}

}
