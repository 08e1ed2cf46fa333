package com.weltatia.network.http;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Form fields and file parts of one request, in the order they were put; every part put under
 * one name is kept.
 */
public final class RequestParams {

	/**
	 * One file part: the stream is read when the request is sent.
	 */
	static final class FilePart {
		final String name;
		final InputStream stream;
		final String fileName;
		final String mimeType;

		FilePart(String name, InputStream stream, String fileName, String mimeType) {
			this.name = name;
			this.stream = stream;
			this.fileName = fileName;
			this.mimeType = mimeType;
		}
	}

	/**
	 * Each field is a two-element array {name, value}. HttpSender reads index 0 and 1.
	 */
	final List<String[]> fields = new ArrayList<String[]>();
	final List<FilePart> files = new ArrayList<FilePart>();

	public void put(String name, String value) {
		// A repeated name adds another field instead of replacing the earlier one.
		fields.add(new String[] { name, value });
	}

	public void put(String name, InputStream stream, String fileName, String mimeType) {
		// The stream is stored as given and is read only at send time. It must stay open until
		// then.
		files.add(new FilePart(name, stream, fileName, mimeType));
	}
}
