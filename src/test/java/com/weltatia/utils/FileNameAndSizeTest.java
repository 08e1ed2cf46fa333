package com.weltatia.utils;

import static org.junit.Assert.*;
import static org.brisarex.file.util.FilePathUtils.*;

import android.net.Uri;
import android.os.Environment;

import com.weltatia.AppTestCase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * File names split at the last separator of either kind and at the last dot of the name; file
 * sizes shown in the largest unit that keeps a whole part; pictures and vCards read from files.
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

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPhotoThatCannotBeDecodedGivesNoBitmapThoughItHasAnOrientation() throws Exception {
		// A JPEG holding only an EXIF block with orientation 6 (rotate by 90 degrees), no picture.
		byte[] exifOnly = { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0,
				'I', 'I', 42, 0, 8, 0, 0, 0, 1, 0, 0x12, 0x01, 3, 0, 1, 0, 0, 0, 6, 0, 0, 0, 0, 0, 0, 0,
				(byte) 0xFF, (byte) 0xD9 };
		File photo = new File(context.getCacheDir(), "broken.jpg");
		Files.write(photo.toPath(), exifOnly);
		assertNull(MediaUtils.loadScaledBitmap(context, Uri.fromFile(photo), 100, 100));
	}

	@Test
	public void aVcardWithoutADeclaredLengthIsSavedWhole() throws Exception {
		byte[] card = "BEGIN:VCARD\r\nVERSION:3.0\r\nN:Example;Ann;;;\r\nEND:VCARD\r\n".getBytes(StandardCharsets.UTF_8);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File shared = new File(context.getCacheDir(), "shared.vcf");
		Files.write(shared.toPath(), card);
		// A file's descriptor, like the contacts provider's, declares no length.
		Uri saved = MediaUtils.saveVcardFromUri(context, Uri.fromFile(shared));
		assertEquals("ExampleAnn.vcf", saved.getLastPathSegment());
		assertArrayEquals(card, Files.readAllBytes(new File(saved.getPath()).toPath()));
	}
}
