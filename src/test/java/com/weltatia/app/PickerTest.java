/*
 * Tests each attachment picker and the source that turns its result into a share. Fake packages
 * and RowsProvider tables act as the device's data, each picker activity is opened and a row is
 * tapped, and the result intent goes to the matching AttachmentSource. buildUri writes a metadata
 * JSON file; its shareType is checked, and for sources that pack the item into JSON, so is the
 * attachment file. Some tests feed a source a hand-made intent instead of a picker's result, to
 * cover edge cases: a cancelled camera, provider rows missing columns, and a contact whose vCard
 * does not open.
 */
package com.weltatia.app;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import com.weltatia.AppTestCase;
import com.weltatia.R;
import com.weltatia.RowsProvider;
import com.weltatia.attachment.ApplicationSource;
import com.weltatia.attachment.AttachmentSource;
import com.weltatia.attachment.BookmarkSource;
import com.weltatia.attachment.DocumentSource;
import com.weltatia.attachment.MusicSource;
import com.weltatia.attachment.ProfileSource;
import com.weltatia.attachment.RingtoneSource;
import com.weltatia.attachment.ShareType;
import com.weltatia.attachment.VCardContactSource;
import com.weltatia.attachment.VideoSource;
import com.weltatia.utils.MediaUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Each picker lists what the device holds, returns the tapped row, and its source builds the
 * attachment and the share metadata from that result, as ShareFragment hands it over.
 */
public class PickerTest extends AppTestCase {
	/**
	 * Set by share and read by attachmentJson, so attachmentJson is only meaningful after share in
	 * the same test.
	 */
	private Attachment attachment;

	/** Opens the picker and waits for its list. */
	private ListActivity open(Class<? extends ListActivity> picker) throws InterruptedException {
		// The picker loads its list after setup() returns, so the test waits until the adapter is
		// set.
		ListActivity activity = Robolectric.buildActivity(picker).setup().get();
		waitUntil(() -> activity.listView.getAdapter() != null);
		return activity;
	}

	/** Taps the row showing the text and returns what the picker hands back. */
	private Intent pick(ListActivity activity, String row) throws InterruptedException {
		shadowOf(activity.listView).clickFirstItemContainingText(row);
		waitUntil(activity::isFinishing);
		// A picker that finished without RESULT_OK would hand back no pick, so this is asserted
		// before the result is used.
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		return shadowOf(activity).getResultIntent();
	}

	/** Hands the pick to its source; returns the metadata it wrote, checked for the share type. */
	private JSONObject share(AttachmentSource source, Intent pick, String shareType) throws Exception {
		// buildUri returns the uri of the metadata file it wrote. The source also records the
		// attachments it made, and exactly one is expected per pick.
		Uri metadata = source.buildUri(pick);
		assertEquals(1, source.getAttachments().size());
		attachment = source.getAttachments().get(0);
		// The metadata uri is read through its path, so it must be a file uri.
		JSONObject json = MediaUtils.readJsonFile(metadata.getPath());
		assertEquals(shareType, json.getString("shareType"));
		return json;
	}

	/** The attachment file that sources packing the pick into JSON wrote. */
	private JSONObject attachmentJson() throws Exception {
		// Only for sources whose attachment uri points to a JSON file, such as apps, bookmarks,
		// profile and contacts. For media files the uri is the picked file itself.
		return MediaUtils.readJsonFile(attachment.getUri().getPath());
	}

	private void install(String packageName, String label, int flags) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new android.content.pm.ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		// A flags value of 0 marks a user app; FLAG_SYSTEM marks an app that the picker should
		// leave out.
		info.applicationInfo.flags = flags;
		shadowOf(context.getPackageManager()).installPackage(info);
		// An 8 by 8 bitmap gives the source an icon to encode into the "icon" field.
		shadowOf(context.getPackageManager()).setUnbadgedApplicationIcon(packageName,
				new BitmapDrawable(context.getResources(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void applicationPickerReturnsAnInstalledUserApp() throws Exception {
		install("org.example.notes", "Notes", 0);
		install("org.example.dialer", "Dialer", android.content.pm.ApplicationInfo.FLAG_SYSTEM);
		ListActivity picker = open(ApplicationPickerActivity.class);
		// -1 means that no list row contains the text, so the system app was filtered out.
		assertEquals(-1, shadowOf(picker.listView).findIndexOfItemContainingText("Dialer"));
		share(new ApplicationSource(context), pick(picker, "Notes"), "applications");
		JSONObject app = attachmentJson();
		assertEquals("Notes", app.getString("name"));
		assertEquals("org.example.notes", app.getString("package"));
		assertEquals("application/vnd.android.package-archive", app.getString("mime"));
		assertFalse(app.getString("icon").isEmpty());
	}

	@Test
	public void applicationPickerReturnsAnAppWithAnAdaptiveIcon() throws Exception {
		install("org.example.maps", "Maps", 0);
		// Both layers of the adaptive icon are plain 108 by 108 bitmaps, so this checks that such
		// a drawable still ends up encoded.
		Bitmap layer = Bitmap.createBitmap(108, 108, Bitmap.Config.ARGB_8888);
		shadowOf(context.getPackageManager()).setUnbadgedApplicationIcon("org.example.maps", new AdaptiveIconDrawable(
				new BitmapDrawable(context.getResources(), layer), new BitmapDrawable(context.getResources(), layer)));
		share(new ApplicationSource(context), pick(open(ApplicationPickerActivity.class), "Maps"), "applications");
		assertFalse(attachmentJson().getString("icon").isEmpty());
	}

	@Test
	public void bookmarkPickerReturnsTitleAndUrl() throws Exception {
		// The key has no "?", so the picker's query must reach "/bookmarks" on authority "browser"
		// without selection arguments.
		RowsProvider.register("browser").row("/bookmarks", "title", "Weltatia", "url", "http://example.org/");
		share(new BookmarkSource(context), pick(open(BookmarkPickerActivity.class), "Weltatia"), "bookmarks");
		JSONObject bookmark = attachmentJson();
		assertEquals("Weltatia", bookmark.getString("title"));
		assertEquals("http://example.org/", bookmark.getString("url"));
	}

	@Test
	public void bookmarkAndRingtonePickersLeaveNoClosedCursorToRequery() throws Exception {
		RowsProvider.register("browser").row("/bookmarks", "title", "Weltatia", "url", "http://example.org/");
		RowsProvider.register("media").row("/external/audio/media", "_id", 9, "title", "Chime", "title_key", "chime");
		// A device's activity requeries the cursors it manages when the user comes back to it, and
		// a closed one throws there.
		for (ListActivity picker : asList(open(BookmarkPickerActivity.class), open(RingtonePickerActivity.class))) {
			// Each cursor the activity registered as managed must still be open once the picker is
			// shown.
			for (Cursor managed : shadowOf(picker).getManagedCursors()) {
				assertFalse(managed.isClosed());
			}
		}
		// The ringtone picker left before its ringtones have loaded.
		ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
		// With the paused executor the ringtone loading task stays queued, so destroy runs while
		// it is pending. The test passes if nothing throws.
		Robolectric.buildActivity(RingtonePickerActivity.class).setup().destroy();
	}

	@Test
	public void documentPickerReturnsADownloadedFile() throws Exception {
		File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		downloads.mkdirs();
		File manual = new File(downloads, "manual.pdf");
		// 1536 zero bytes; the size in the metadata is read from the file itself.
		Files.write(manual.toPath(), new byte[1536]);
		JSONObject json = share(new DocumentSource(context), pick(open(DocumentPickerActivity.class), "manual.pdf"),
				"documents");
		assertEquals(Uri.fromFile(manual), attachment.getUri());
		assertEquals("manual.pdf", json.getString("name"));
		// No provider row describes this file, so the type can only come from the ".pdf" file
		// name.
		assertEquals("application/pdf", json.getString("mime"));
		assertEquals(1536, json.getLong("size"));
	}

	@Test
	public void musicPickerReturnsTrackTagsAndCover() throws Exception {
		// The genre row's path uses the track's _id, 7. Size and ids are integers here, while
		// other tables store them as strings.
		RowsProvider.register("media")
				.row("/external/audio/media", "_id", 7, "title", "Blue Train", "artist", "Coltrane", "album_id", 3,
						"_data", "/sdcard/Music/blue.mp3", "_display_name", "blue.mp3", "mime_type", "audio/mpeg", "_size", 4096)
				.row("/external/audio/media/7/genres", "name", "Jazz");
		JSONObject json = share(new MusicSource(context), pick(open(MusicPickerActivity.class), "Blue Train"), "music");
		// The attachment is the file named by the _data column, not the content uri.
		assertEquals(Uri.fromFile(new File("/sdcard/Music/blue.mp3")), attachment.getUri());
		assertEquals("blue.mp3", json.getString("name"));
		assertEquals("Blue Train", json.getString("title"));
		assertEquals("Coltrane", json.getString("artist"));
		assertEquals("Jazz", json.getString("genre"));
		assertEquals("audio/mpeg", json.getString("mime"));
		assertEquals(4096, json.getLong("size"));
		assertFalse(json.getString("icon").isEmpty());
	}

	@Test
	public void galleryAfterACancelledCameraSharesThePickedPicture() throws Exception {
		AttachmentSource pictures = ShareType.SHARE_TYPE_PICTURES.getSource(context);
		// A camera intent is created first and then replaced by the gallery one, so the pick that
		// follows must be handled as a gallery pick.
		pictures.createPickerIntent(R.string.title_camera);
		Intent gallery = pictures.createPickerIntent(R.string.title_gallery);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		File picture = new File(context.getCacheDir(), "beach.png");
		Files.write(picture.toPath(), new byte[700]);
		// A file uri with no provider behind it: the name and the 700-byte size come from the
		// file.
		JSONObject json = share(pictures, new Intent().setData(Uri.fromFile(picture)), "pictures");
		assertEquals(Uri.fromFile(picture), attachment.getUri());
		assertEquals("beach.png", json.getString("name"));
		assertEquals(700, json.getLong("size"));
	}

	@Test
	public void galleryPickFromAProviderWithoutSizeOrType() throws Exception {
		// Row 4 has a type but no size, and row 5 has a size but no type.
		RowsProvider.register("media")
				.row("/external/images/media/4", "_display_name", "dune.jpg", "mime_type", "image/jpeg")
				.row("/external/images/media/5", "_display_name", "scan", "_size", "900");
		AttachmentSource pictures = ShareType.SHARE_TYPE_PICTURES.getSource(context);
		pictures.createPickerIntent(R.string.title_gallery);
		JSONObject json = share(pictures, new Intent().setData(Uri.parse("content://media/external/images/media/4")),
				"pictures");
		assertEquals("dune.jpg", json.getString("name"));
		assertEquals("image/jpeg", json.getString("mime"));
		// A pick without a uri, or of no known type, is refused rather than shared as the last one.
		assertNull(pictures.buildUri(new Intent()));
		// Row 5 has no mime_type, so this pick counts as an unknown type and is refused.
		assertNull(pictures.buildUri(new Intent().setData(Uri.parse("content://media/external/images/media/5"))));
	}

	/** Contacts whose vCards come as a stream of unknown length; a contact without one gets no descriptor. */
	public static class VCardProvider extends RowsProvider {
		@Override
		public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
			// Looks up the row under the uri's own path, for example "/contacts/as_vcard/ada", and
			// reads only its "vcard" column. No row there means no descriptor.
			Cursor card = query(uri, new String[] { "vcard" }, null, null, null);
			try {
				if (!card.moveToFirst()) {
					return null;
				}
				// The card is written to a temporary file so that it can be handed out as a
				// read-only file descriptor.
				File file = File.createTempFile("card", ".vcf");
				file.deleteOnExit();
				Files.write(file.toPath(), card.getString(0).getBytes());
				// With UNKNOWN_LENGTH the reader cannot rely on a declared length and has to read
				// to the end of the stream.
				return new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0,
						AssetFileDescriptor.UNKNOWN_LENGTH);
			} catch (IOException e) {
				// openAssetFile may only throw FileNotFoundException, so an IOException from the
				// temporary file is wrapped in one.
				throw new FileNotFoundException(e.getMessage());
			} finally {
				// Runs on every path, including the early null return.
				card.close();
			}
		}
	}

	@Test
	public void contactSourceSharesTheWholeVCard() throws Exception {
		String vCard = "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Ada Lovelace\r\nTEL:+4930123456\r\nEND:VCARD\r\n";
		// Contact 1 has lookup "ada", and a vCard is stored under "/contacts/as_vcard/ada".
		// Contact 2 has lookup "gone", which has no vCard row, so openAssetFile returns null for
		// it.
		Robolectric.setupContentProvider(VCardProvider.class, "com.android.contacts")
				.row("/contacts/1", "lookup", "ada").row("/contacts/as_vcard/ada", "vcard", vCard)
				.row("/contacts/2", "lookup", "gone");
		VCardContactSource contacts = new VCardContactSource(context);
		share(contacts, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/1")), "contacts");
		// The attachment stores the vCard in base64. Decoded, it must equal the whole card, CRLF
		// line ends included.
		assertEquals(vCard, new String(MediaUtils.decodeBase64(attachmentJson().getString("vcard"))));
		// A contact whose vCard does not open is refused, without spinning on its row.
		FutureTask<Uri> gone = new FutureTask<Uri>(
				() -> contacts.buildUri(new Intent().setData(Uri.parse("content://com.android.contacts/contacts/2"))));
		// A daemon thread runs the read, so a loop on the row cannot keep the test JVM alive.
		Thread reader = new Thread(gone);
		reader.setDaemon(true);
		reader.start();
		// get throws TimeoutException after 10 seconds, so a read that never returns fails the
		// test instead of hanging it.
		assertNull(gone.get(10, TimeUnit.SECONDS));
	}

	@Test
	public void profilePickerReturnsTheOwnersCard() throws Exception {
		// The keys carry "?" and a data mime type, because the profile picker queries with that
		// type as its selection argument and RowsProvider appends the arguments to the path.
		RowsProvider.register("com.android.contacts")
				.row("/profile/data?vnd.android.cursor.item/name", "data1", "Ada Lovelace", "is_primary", 1)
				.row("/profile/data?vnd.android.cursor.item/email_v2", "data1", "ada@example.org", "is_primary", 1)
				.row("/profile/data?vnd.android.cursor.item/phone_v2", "data1", "+4930123456", "is_primary", 1);
		share(new ProfileSource(context), pick(open(ProfilePickerActivity.class), "Ada Lovelace"), "profile");
		JSONObject profile = attachmentJson();
		assertEquals("Ada Lovelace", profile.getString("name"));
		assertEquals("ada@example.org", profile.getString("email"));
		assertEquals("+4930123456", profile.getString("phone"));
		// An icon is expected even though no photo row is given.
		assertFalse(profile.getString("icon").isEmpty());
	}

	@Test
	public void ringtonePickerReturnsTheRingtoneFile() throws Exception {
		RowsProvider.register("media")
				.row("/external/audio/media", "_id", 9, "title", "Chime", "title_key", "chime")
				.row("/external/audio/media/9", "_data", "/sdcard/Ringtones/chime.ogg", "title", "Chime",
						"artist", "Bells", "_display_name", "chime.ogg", "mime_type", "audio/ogg", "_size", "2048")
				// One ringtone without an artist tag, and one whose details the provider does not give.
				.row("/external/audio/media", "_id", 10, "title", "Gong", "title_key", "gong")
				.row("/external/audio/media/10", "_data", "/sdcard/Ringtones/gong.ogg", "title", "Gong",
						"_display_name", "gong.ogg", "mime_type", "audio/ogg", "_size", "1024")
				.row("/external/audio/media", "_id", 11, "title", "Lost", "title_key", "lost");
		ListActivity picker = open(RingtonePickerActivity.class);
		// Only 2 of the 3 listed ringtones show. "Lost" has no "/external/audio/media/11" row and
		// is dropped, while "Gong" shows even without an artist.
		assertEquals(2, picker.listView.getCount());
		JSONObject json = share(new RingtoneSource(context), pick(picker, "Chime"), "ringtones");
		// As with music, the attachment is the file from the _data column of the ringtone's own
		// row, 9.
		assertEquals(Uri.fromFile(new File("/sdcard/Ringtones/chime.ogg")), attachment.getUri());
		assertEquals("chime.ogg", json.getString("name"));
		assertEquals("Chime", json.getString("title"));
		assertEquals("Bells", json.getString("artist"));
		assertEquals("audio/ogg", json.getString("mime"));
		assertEquals(2048, json.getLong("size"));
	}

	@Test
	public void videoPickerReturnsTheVideoWithThumbnail() throws Exception {
		// The second video has no _data column, the case the picker must handle without a file
		// path.
		RowsProvider.register("media").row("/external/video/media", "_id", 5, "title", "Harbour", "_data",
				"/sdcard/Movies/harbour.mp4", "_display_name", "harbour.mp4", "mime_type", "video/mp4", "_size", "8192")
				// A video that the media store lists without a path.
				.row("/external/video/media", "_id", 6, "title", "Pending", "_display_name", "pending.mp4",
						"mime_type", "video/mp4", "_size", "4096");
		JSONObject json = share(new VideoSource(context), pick(open(VideoPickerActivity.class), "Harbour"), "videos");
		assertEquals(Uri.fromFile(new File("/sdcard/Movies/harbour.mp4")), attachment.getUri());
		assertEquals("harbour.mp4", json.getString("name"));
		assertEquals("Harbour", json.getString("title"));
		assertEquals("video/mp4", json.getString("mime"));
		assertEquals(8192, json.getLong("size"));
		// The metadata must carry a non-empty thumbnail for the video.
		assertFalse(json.getString("icon").isEmpty());
	}
}
