package com.weltatia.app;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.weltatia.AppTestCase;
import com.weltatia.R;
import com.weltatia.RowsProvider;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** What other apps send to the import screen is listed, and a tapped row is returned. */
public class ImportDataTest extends AppTestCase {
	/** Opens the import screen for the shared intent and waits for its list. */
	private ImportDataActivity open(Intent shared) throws InterruptedException {
		ImportDataActivity activity = Robolectric.buildActivity(ImportDataActivity.class, shared).setup().get();
		waitUntil(() -> activity.listView.getAdapter() != null);
		return activity;
	}

	/** The rows of the list as "title | description". */
	private List<String> rows(Intent shared) throws InterruptedException {
		ImportDataActivity activity = open(shared);
		shadowOf(activity.listView).populateItems();
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < activity.listView.getChildCount(); i++) {
			View row = activity.listView.getChildAt(i);
			rows.add(((TextView) row.findViewById(R.id.title)).getText() + " | "
					+ ((TextView) row.findViewById(R.id.description)).getText());
		}
		return rows;
	}

	private Uri file(String name, int size) throws Exception {
		File file = new File(context.getCacheDir(), name);
		Files.write(file.toPath(), new byte[size]);
		return Uri.fromFile(file);
	}

	@Test
	public void sharedTextIsListedAndTheTappedRowReturned() throws Exception {
		Intent text = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Meet at 8");
		ImportDataActivity activity = open(text);
		assertEquals(1, activity.listView.getCount());
		shadowOf(activity.listView).clickFirstItemContainingText("Meet at 8");
		waitUntil(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("Meet at 8", shadowOf(activity).getResultIntent().getCharSequenceExtra("name").toString());
	}

	@Test
	public void sharedStreamsAreListedWithNameAndSize() throws Exception {
		Intent one = new Intent(Intent.ACTION_SEND).setType("application/pdf")
				.putExtra(Intent.EXTRA_STREAM, file("report.pdf", 1536));
		assertEquals(asList("report.pdf | 1.5 KB"), rows(one));

		Uri photo = Uri.parse("content://org.example.gallery/photos/1");
		RowsProvider.register("org.example.gallery")
				.row(photo.getPath(), "_display_name", "beach.jpg", "_size", "2048", "mime_type", "image/jpeg");
		shadowOf(context.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(new byte[2048]));
		ArrayList<Parcelable> streams = new ArrayList<>(asList(photo, file("dunes.png", 3072)));
		Intent several = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/*")
				.putParcelableArrayListExtra(Intent.EXTRA_STREAM, streams);
		assertEquals(asList("beach.jpg | 2 KB", "dunes.png | 3 KB"), rows(several));
	}
}
