/*
 * Accepts only regular files whose lower-cased name ends with one of the listed extensions, so
 * MediaUtils.listDocuments skips directories and all other files.
 */
package com.weltatia.utils;

import java.io.File;
import java.io.FileFilter;

final class DocumentFileFilter implements FileFilter {

	private final String[] extensions = new String[] { ".apk", ".pdf", ".txt",
			".rtf", ".xls", ".xlsx", ".doc", ".docx", ".ppt", ".pptx", ".xml",
			".zip", ".htm", ".html", ".chm", ".vcf", ".epub", ".flv", ".webm" };

	@Override
	public final boolean accept(File file) {
		if (file.isFile()) {
			for (String extension : extensions) {
				// The match ignores case, so "REPORT.PDF" matches ".pdf".
				if (file.getName().toLowerCase().endsWith(extension)) {
					return true;
				}
			}
		}
		return false;
	}
}
