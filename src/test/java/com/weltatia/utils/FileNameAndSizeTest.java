package com.weltatia.utils;

import static org.junit.Assert.*;
import static org.brisarex.file.util.FilePathUtils.*;

import com.weltatia.AppTestCase;

import org.junit.Test;

/**
 * File names split at the last separator of either kind and at the last dot of the name; file
 * sizes shown in the largest unit that keeps a whole part.
 */
public class FileNameAndSizeTest extends AppTestCase {
	@Test
	public void namesSplitAtTheLastSeparatorAndDot() {
		assertEquals("c.txt", getName("a/b/c.txt"));
		assertEquals("c.txt", getName("a\\b\\c.txt"));
		assertEquals("", getName("a/b/"));
		assertNull(getName(null));
		assertEquals("archive.tar", getBaseName("/x/archive.tar.gz"));
		assertEquals("gz", getExtension("/x/archive.tar.gz"));
		assertEquals("c", getBaseName("a.b/c"));
		assertEquals("", getExtension("a.b/c"));
		assertEquals("", getBaseName(".bashrc"));
		assertEquals("bashrc", getExtension(".bashrc"));
		assertEquals("", getExtension("file."));
		assertNull(getExtension(null));
	}

	@Test
	public void sizesUseTheLargestWholeUnit() {
		assertEquals("0 B", MediaUtils.formatFileSize(0));
		assertEquals("0 B", MediaUtils.formatFileSize(-5));
		assertEquals("1 B", MediaUtils.formatFileSize(1));
		assertEquals("1,023 B", MediaUtils.formatFileSize(1023));
		assertEquals("1 KB", MediaUtils.formatFileSize(1024));
		assertEquals("1.5 KB", MediaUtils.formatFileSize(1536));
		assertEquals("1.1 KB", MediaUtils.formatFileSize(1100));
		assertEquals("1 MB", MediaUtils.formatFileSize(1L << 20));
		assertEquals("2.5 GB", MediaUtils.formatFileSize(5L << 29));
		assertEquals("1,024 GB", MediaUtils.formatFileSize((1L << 40) - 1));
	}
}
