/*
 * Drives the inbox list of a started main screen. Each item's metadata is built as JSON and passed
 * with the content bytes to InboxFragment.onDownloaded. The test then waits until the row for the
 * new content path shows and taps the row, its preview or its save and delete buttons. It checks
 * the resulting intents, toasts, dialogs, files and content provider rows. receive, newestPath and
 * row depend on the state that start sets, and they find rows by the content path held in the
 * thumbnail's tag. Work that does not finish within the call is awaited with waitUntil rather than
 * a single looper idle.
 */
package com.weltatia.inbox;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.Browser;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.weltatia.AppTestCase;
import com.weltatia.R;
import com.weltatia.app.ContactViewActivity;
import com.weltatia.app.MainActivity;
import com.weltatia.attachment.ShareType;
import com.weltatia.db.InboxDatabase;
import com.weltatia.utils.MediaUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Objects;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Inbox actions on items stored as a finished download stores them, the inbox tab's unseen
 * badge, and the checks that keep an item's file names inside its folder.
 */
public class InboxActionsTest extends AppTestCase {
	/**
	 * A vCard 3.0 with CRLF line ends, a structured name and one work phone; the contact tests
	 * expect the given name, family name and number back from it.
	 */
	private static final String VCARD = "BEGIN:VCARD\r\nVERSION:3.0\r\nN:Example;Ann;;;\r\nFN:Ann Example\r\n"
			+ "TEL;TYPE=WORK:+49 30 1234\r\nEND:VCARD\r\n";

	/**
	 * main, inbox, icon and png are set by start, which every test except the contact view test
	 * calls first.
	 */
	private MainActivity main;
	private InboxFragment inbox;
	/**
	 * icon is Base64 text of a 2x2 bitmap and png the bytes decoded from it; png is also the
	 * content of every file item, so stored bytes can be compared with it.
	 */
	private String icon;
	private byte[] png;

	private void start() {
		icon = MediaUtils.encodeBitmapBase64(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
		png = Base64.decode(icon, Base64.DEFAULT);
		main = startAccepted();
		// The inbox is the first tab, so right after start the content container holds the
		// InboxFragment.
		inbox = (InboxFragment) main.getSupportFragmentManager().findFragmentById(R.id.content);
	}

	@Test
	public void openShowsEachFileInAViewerWithItsType() throws Exception {
		start();
		// Each entry gives the share type, file name and MIME type; the last document checks a
		// short name and a text type.
		String[][] items = { { "documents", "notes.pdf", "application/pdf" }, { "pictures", "photo.png", "image/png" },
				{ "music", "song.mp3", "audio/mpeg" }, { "ringtones", "ring.mp3", "audio/mpeg" },
				{ "videos", "clip.mp4", "video/mp4" }, { "documents", "ab.txt", "text/plain" } };
		for (String[] item : items) {
			// Pictures open from their preview image; every other type opens from a tap on the row
			// itself.
			View row = receive(item[0], file(item[1], item[2]), png);
			(item[0].equals("pictures") ? row.findViewById(R.id.content_preview) : row).performClick();
			Intent view = nextStarted();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertEquals(item[2], view.getType());
			// The viewer's data URI points at the stored file, whose bytes must equal those
			// received.
			assertArrayEquals(item[0], png, Files.readAllBytes(new File(view.getData().getPath()).toPath()));
		}
	}

	@Test
	public void saveCopiesIntoThePublicFolderAndRegistersTheMedia() throws Exception {
		start();
		// Each entry gives the share type, file name, MIME type, public folder, media collection
		// and the expected columns of the registered row, as comma-separated name=value pairs.
		// Pictures take the app's default image title, not the metadata title. Documents go to a
		// Documents folder in the files collection and are checked by size.
		Object[][] items = {
				{ "pictures", "photo.png", "image/png", Environment.DIRECTORY_PICTURES,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "title=" + context.getString(R.string.title_default_image_title) },
				{ "music", "song.mp3", "audio/mpeg", Environment.DIRECTORY_MUSIC,
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "title=Title,artist=Artist,album=Album,is_music=1" },
				{ "ringtones", "ring.mp3", "audio/mpeg", Environment.DIRECTORY_RINGTONES,
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "title=Title,artist=Artist,is_ringtone=1" },
				{ "videos", "clip.mp4", "video/mp4", Environment.DIRECTORY_MOVIES,
						MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "title=Title" },
				{ "documents", "notes.pdf", "application/pdf", "Documents", MediaStore.Files.getContentUri("external"),
						"_size=" + png.length } };
		for (Object[] item : items) {
			String name = (String) item[1];
			Uri media = (Uri) item[4];
			receive((String) item[0], file(name, (String) item[2]), png).findViewById(R.id.save_button).performClick();
			// The toast follows the media store row and the copy of the bytes into it.
			waitUntil(() -> context.getString(R.string.message_content_saved).equals(ShadowToast.getTextOfLatestToast()));
			// mediaRow finds the registered row by display name; when it returns null, the next
			// line throws.
			ContentValues row = mediaRow(media, name);
			assertEquals(item[2], row.getAsString(MediaStore.MediaColumns.MIME_TYPE));
			// A pair such as title=Title is split into the column name and its expected value.
			for (String column : ((String) item[5]).split(",")) {
				assertEquals(name, column.split("=")[1], row.getAsString(column.split("=")[0]));
			}
			// The public copy sits in the type's folder under the app's folder on external
			// storage, with the received name.
			File copy = new File(Environment.getExternalStorageDirectory(), "AcmeShare/" + item[3] + "/" + name);
			assertArrayEquals(name, png, Files.readAllBytes(copy.toPath()));
			// The bytes are also read through the content resolver at the row's id, so the media
			// entry must lead to the written data.
			try (InputStream in = context.getContentResolver().openInputStream(
					ContentUris.withAppendedId(media, row.getAsLong(MediaStore.MediaColumns._ID)))) {
				assertArrayEquals(name, png, in.readAllBytes());
			}
			// Resetting clears the latest toast, so the next item's wait cannot match this item's
			// message.
			ShadowToast.reset();
		}
	}

	@Test
	public void openOrSaveOfAFileThatIsGoneShowsTheErrorAndHidesTheWait() throws Exception {
		start();
		// Items with a public folder are opened and saved, the video is only opened.
		String[][] items = { { "documents", "notes.pdf", "application/pdf", "Documents" },
				{ "pictures", "photo.png", "image/png", Environment.DIRECTORY_PICTURES },
				{ "music", "song.mp3", "audio/mpeg", Environment.DIRECTORY_MUSIC },
				{ "ringtones", "ring.mp3", "audio/mpeg", Environment.DIRECTORY_RINGTONES },
				{ "videos", "clip.mp4", "video/mp4" } };
		for (String[] item : items) {
			View row = receive(item[0], file(item[1], item[2]), png);
			// newestPath is the item's folder; deleting the received file there makes every open
			// and save of it fail.
			assertTrue(new File(newestPath(), item[1]).delete());
			View open = item[0].equals("pictures") ? row.findViewById(R.id.content_preview) : row;
			// Entries with a fourth field, the public folder, get both open and save; the video
			// has three fields and is only opened.
			for (View button : item.length > 3 ? new View[] { open, row.findViewById(R.id.save_button) } : new View[] { open }) {
				button.performClick();
				// Each failure must show the internal error toast and also dismiss the wait
				// dialog.
				waitUntil(() -> context.getString(R.string.error_internal_error).equals(ShadowToast.getTextOfLatestToast()));
				waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
				ShadowToast.reset();
			}
			// No empty copy is left to be taken for a saved one.
			assertFalse(item.length > 3 && new File(Environment.getExternalStorageDirectory(), "AcmeShare/" + item[3] + "/" + item[1]).exists());
		}
		// No viewer was started for any missing file.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void installAndBookmarkOpenTheirLinks() throws Exception {
		start();
		// Applications carry their data in a JSON attachment, so the metadata holds only the share
		// type.
		View app = receive("applications", new JSONObject(), bytes(json("name", "Maps", "package", "com.example.maps", "icon", icon)));
		// The description is filled from the attachment outside the tap's call stack, hence the
		// wait; it shows the package name.
		waitUntil(() -> "com.example.maps".equals(text(app, R.id.description)));
		assertEquals(context.getString(R.string.label_install), text(app, R.id.save_button));
		app.findViewById(R.id.save_button).performClick();
		// Install opens the store's details page for the package through a market URI.
		assertEquals(Uri.parse("market://details?id=com.example.maps"), nextStarted().getData());

		View bookmark = receive("bookmarks", new JSONObject(), bytes(json("title", "Example", "url", "http://example.com/")));
		waitUntil(() -> "http://example.com/".equals(text(bookmark, R.id.description)));
		bookmark.performClick();
		Intent open = nextStarted();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals(Uri.parse("http://example.com/"), open.getData());
		// Save on a bookmark asks the browser to insert it, passing the title and URL as extras.
		bookmark.findViewById(R.id.save_button).performClick();
		Intent add = nextStarted();
		assertEquals(Intent.ACTION_INSERT, add.getAction());
		assertEquals(Browser.BOOKMARKS_URI, add.getData());
		assertEquals("Example", add.getStringExtra("title"));
		assertEquals("http://example.com/", add.getStringExtra("url"));

		// On a phone with no app for either link, a tap says so and the app goes on.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		for (View row : new View[] { app, bookmark }) {
			ShadowToast.reset();
			row.performClick();
			waitUntil(() -> context.getString(R.string.error_unable_to_complete_action).equals(ShadowToast.getTextOfLatestToast()));
		}
	}

	@Test
	public void contactIsShownAndImported() throws Exception {
		start();
		byte[] card = VCARD.getBytes(StandardCharsets.UTF_8);
		// Contacts carry the card as Base64 text in a vcard field of the JSON attachment.
		View contact = receive("contacts", new JSONObject(), bytes(json("vcard", Base64.encodeToString(card, Base64.DEFAULT))));
		// The row title is the card's formatted name.
		waitUntil(() -> "Ann Example".equals(text(contact, R.id.title)));
		contact.performClick();
		Intent view = nextStarted();
		assertEquals(ContactViewActivity.class.getName(), view.getComponent().getClassName());
		// The contact viewer gets the card's raw bytes in the content-file extra.
		assertArrayEquals(card, view.getByteArrayExtra("content-file"));

		contact.findViewById(R.id.save_button).performClick();
		List<ContentProviderOperation> inserts = shadowOf(context.getContentResolver())
				.getContentProviderOperations(ContactsContract.AUTHORITY);
		// The import is one batch on the contacts authority: the raw contact, then the name and
		// phone data rows that refer back to it.
		assertEquals(3, inserts.size());
		assertEquals(ContactsContract.RawContacts.CONTENT_URI, inserts.get(0).getUri());
		ContentValues name = dataRow(inserts.get(1));
		assertEquals(StructuredName.CONTENT_ITEM_TYPE, name.getAsString(ContactsContract.Data.MIMETYPE));
		assertEquals("Ann Example", name.getAsString(StructuredName.DISPLAY_NAME));
		assertEquals("Ann", name.getAsString(StructuredName.GIVEN_NAME));
		assertEquals("Example", name.getAsString(StructuredName.FAMILY_NAME));
		ContentValues phone = dataRow(inserts.get(2));
		assertEquals(Phone.CONTENT_ITEM_TYPE, phone.getAsString(ContactsContract.Data.MIMETYPE));
		assertEquals("+49 30 1234", phone.getAsString(Phone.NUMBER));
		waitUntil(() -> context.getString(R.string.message_content_saved).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aContactsAddressBeginningWithTelIsMailed() throws Exception {
		// The address begins with the letters tel, yet tapping it must start mail rather than
		// treat it as a number.
		byte[] card = "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:Telma\r\nEMAIL:telma@example.org\r\nEND:VCARD\r\n"
				.getBytes(StandardCharsets.UTF_8);
		ContactViewActivity view = Robolectric.buildActivity(ContactViewActivity.class,
				new Intent(context, ContactViewActivity.class).putExtra("content-file", card)).setup().get();
		ListView list = view.findViewById(android.R.id.list);
		// The adapter is set only once the card is parsed, so the wait comes before the click.
		waitUntil(() -> list.getAdapter() != null);
		shadowOf(list).clickFirstItemContainingText("telma@example.org");
		assertEquals(Intent.ACTION_SEND, shadowOf(view).getNextStartedActivity().getAction());
	}

	@Test
	public void deleteAsksFirstThenRemovesTheRowAndItsMetadataOnEveryTypeThenShowsTheNextItem() throws Exception {
		start();
		byte[] card = VCARD.getBytes(StandardCharsets.UTF_8);
		// Each receive waits for its row, so the items arrive in this order and the contact is the
		// newest.
		receive("documents", file("notes.pdf", "application/pdf"), png);
		String document = newestPath();
		receive("bookmarks", new JSONObject(), bytes(json("title", "Example", "url", "http://example.com/")));
		String bookmark = newestPath();
		receive("contacts", new JSONObject(), bytes(json("vcard", Base64.encodeToString(card, Base64.DEFAULT))));
		// Deleting newest first keeps the row being deleted the newest one, which the check before
		// confirming relies on.
		for (String path : new String[] { newestPath(), bookmark, document }) {
			row(path).findViewById(R.id.delete_button).performClick();
			AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(confirm.isShowing());
			assertEquals(context.getString(R.string.label_confirm_delete), shadowOf(confirm).getTitle().toString());
			// Before confirming, the row is still stored.
			assertEquals(path, newestPath());

			confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			waitUntil(() -> context.getString(R.string.message_content_deleted).equals(ShadowToast.getTextOfLatestToast()));
			waitUntil(() -> row(path) == null);
			assertFalse(path.equals(newestPath()));
			// The metadata file in the item folder must be gone too, for every type, not only the
			// database row.
			assertFalse(new File(path, MediaUtils.getMetadataFileName()).exists());
			ShadowToast.reset();
		}
		// All three are deleted, so the table is empty.
		assertNull(newestPath());
		// The next item shows after the empty inbox.
		View next = receive("bookmarks", new JSONObject(), bytes(json("title", "Next", "url", "http://next.example/")));
		waitUntil(() -> "http://next.example/".equals(text(next, R.id.description)));
	}

	@Test
	public void unseenBadgeShowsTheCountAndHidesAtZero() throws Exception {
		start();
		TextView badge = main.findViewById(R.id.inbox_count);
		// With no items, the badge is hidden rather than showing 0.
		assertEquals(View.GONE, badge.getVisibility());
		View first = receive("bookmarks", new JSONObject(), bytes(json("title", "One", "url", "http://one.example/")));
		View second = receive("bookmarks", new JSONObject(), bytes(json("title", "Two", "url", "http://two.example/")));
		waitUntil(() -> badge.getVisibility() == View.VISIBLE && "2".contentEquals(badge.getText()));
		// Tapping a row marks it seen: the badge goes from 2 to 1, and at 0 it hides.
		second.performClick();
		waitUntil(() -> "1".contentEquals(badge.getText()));
		first.performClick();
		waitUntil(() -> badge.getVisibility() == View.GONE);
	}

	/**
	 * A tall screen keeps all four hand-made rows on screen at once; row only searches the list's
	 * child views, which exist only for visible rows.
	 */
	@Test
	@Config(qualifiers = "h1200dp")
	public void namesLeadingOutOfTheItemFolderAreRefused() throws Exception {
		start();
		File receiveDir = MediaUtils.getReceiveDir(context);
		// The name steps up out of the item folder. The download must end with the internal error
		// toast, with no row stored and no file written one level up.
		inbox.onDownloaded("Mallory", file("../escaped.pdf", "application/pdf").put("shareType", "documents"),
				new ByteArrayInputStream(png));
		waitUntil(() -> context.getString(R.string.error_internal_error).equals(ShadowToast.getTextOfLatestToast()));
		assertNull(newestPath());
		assertFalse(new File(receiveDir, "escaped.pdf").exists());

		// Rows whose stored metadata names a file outside their folder, as a damaged store would
		// hold them: none of their actions reaches the file.
		Files.write(new File(receiveDir, "outside.mp3").toPath(), png);
		String[] types = { "music", "pictures", "ringtones", "videos" };
		for (String type : types) {
			File folder = new File(receiveDir, type);
			folder.mkdirs();
			// Each folder's metadata names ../outside.mp3, and its row goes straight into the
			// database with the type's ordinal, so the download checks are never run.
			Files.write(new File(folder, MediaUtils.getMetadataFileName()).toPath(),
					bytes(file("../outside.mp3", "audio/mpeg")));
			inbox.database.insertMessage(ShareType.fromValue(type).ordinal(), folder.getPath(), "Mallory", "today",
					System.currentTimeMillis());
		}
		// forceLoad makes the list query again so the hand-made rows appear.
		inbox.cursorLoader.forceLoad();
		for (String type : types) {
			String folder = new File(receiveDir, type).getPath();
			waitUntil(() -> row(folder) != null);
			View row = row(folder);
			(type.equals("pictures") ? row.findViewById(R.id.content_preview) : row).performClick();
			row.findViewById(R.id.save_button).performClick();
		}
		// No dialog was shown and no activity started, so no open or save reached the file.
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void rowsWithMissingOrDamagedFilesShowAndTheAppGoesOn() throws Exception {
		start();
		// Metadata without a size: the row shows 0 B.
		for (String type : new String[] { "documents", "music", "videos" }) {
			// Removing size after file builds the metadata leaves every other field in place.
			JSONObject metadata = file("clip.bin", "application/octet-stream");
			metadata.remove("size");
			View row = receive(type, metadata, png);
			waitUntil(() -> text(row, R.id.description).endsWith("0 B"));
		}
		// An attachment that is not JSON; saving such a contact says that it failed.
		for (String type : new String[] { "bookmarks", "profile", "contacts" }) {
			// The attachment is plain text, not JSON; each type must still get a row.
			receive(type, new JSONObject(), "damaged".getBytes(StandardCharsets.UTF_8));
		}
		// contacts was received last, so its row is the newest.
		View contact = row(newestPath());
		// Unparsed, the contact shows the generic contact label as its description.
		waitUntil(() -> context.getString(R.string.label_contact).equals(text(contact, R.id.description)));
		contact.findViewById(R.id.save_button).performClick();
		waitUntil(() -> context.getString(R.string.error_unable_to_complete_action).equals(ShadowToast.getTextOfLatestToast()));
		// The failed save queued no operations on the contacts authority.
		assertTrue(shadowOf(context.getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY).isEmpty());

		// A row whose metadata file is missing shows, and a tap opens nothing.
		File folder = new File(MediaUtils.getReceiveDir(context), "nometadata");
		folder.mkdirs();
		Files.write(new File(folder, "song.mp3").toPath(), png);
		// A folder with a file but no metadata file, entered straight into the database as music.
		inbox.database.insertMessage(ShareType.SHARE_TYPE_MUSIC.ordinal(), folder.getPath(), "Alice", "today",
				System.currentTimeMillis());
		inbox.cursorLoader.forceLoad();
		// row is looked up again inside the wait because the view exists only once the reload has
		// finished.
		waitUntil(() -> row(folder.getPath()) != null && text(row(folder.getPath()), R.id.description).endsWith("0 B"));
		row(folder.getPath()).performClick();
		// A later row's task runs after the earlier ones, so theirs have finished too.
		View last = receive("bookmarks", new JSONObject(), bytes(json("title", "Last", "url", "http://last.example/")));
		waitUntil(() -> "http://last.example/".equals(text(last, R.id.description)));
		// Nothing was started from the tap on the row with no metadata.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/** Hands an item to the inbox as a finished download does; returns its row once the list shows it. */
	private View receive(String shareType, JSONObject metadata, byte[] content) throws Exception {
		// The newest path before the call lets the wait tell when a new row is stored, not only
		// whether any row exists.
		String before = newestPath();
		inbox.onDownloaded("Alice", metadata.put("shareType", shareType), new ByteArrayInputStream(content));
		// Waits for both the database row and its list view, since the list reloads after the
		// insert.
		waitUntil(() -> !Objects.equals(newestPath(), before) && row(newestPath()) != null);
		return row(newestPath());
	}

	/**
	 * Metadata for a file item, needing start first: size is png's length as text and icon the
	 * Base64 bitmap; receive adds shareType.
	 */
	private JSONObject file(String name, String mime) throws Exception {
		return json("name", name, "mime", mime, "title", "Title", "artist", "Artist", "album", "Album", "genre", "Pop",
				"size", String.valueOf(png.length), "icon", icon);
	}

	/**
	 * Arguments alternate key and value, so ("title", "Example", "url", "x") gives
	 * {"title":"Example","url":"x"}; an odd count throws on the last key.
	 */
	private static JSONObject json(String... pairs) throws Exception {
		JSONObject json = new JSONObject();
		for (int i = 0; i < pairs.length; i += 2) {
			json.put(pairs[i], pairs[i + 1]);
		}
		return json;
	}

	private static byte[] bytes(JSONObject json) {
		return json.toString().getBytes(StandardCharsets.UTF_8);
	}

	private String newestPath() {
		try (Cursor rows = inbox.database.queryAll()) {
			// Row 0 of queryAll is the newest item, so this is the newest content path, or null
			// for an empty inbox.
			return rows.moveToFirst() ? rows.getString(rows.getColumnIndex(InboxDatabase.COLUMN_CONTENT_PATH)) : null;
		}
	}

	/**
	 * A row matches when its ItemViewHolder's thumbnail tag equals the content path; views without
	 * such a holder are skipped, and rows without a child view give null.
	 */
	private View row(String contentPath) {
		ListView list = inbox.listView.getRefreshableView();
		for (int i = 0; i < list.getChildCount(); i++) {
			Object holder = list.getChildAt(i).getTag();
			if (holder instanceof ItemViewHolder && ((ItemViewHolder) holder).thumbnail.getTag().equals(contentPath)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private Intent nextStarted() throws InterruptedException {
		Intent[] started = new Intent[1];
		// The one-element array keeps the intent the lambda took, since getNextStartedActivity
		// removes it from the queue and a second call would not see it.
		waitUntil(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
		return started[0];
	}

	/**
	 * Copies every column of the first media row with that display name into ContentValues, or
	 * returns null when there is none.
	 */
	private ContentValues mediaRow(Uri collection, String name) {
		try (Cursor rows = context.getContentResolver().query(collection, null,
				MediaStore.MediaColumns.DISPLAY_NAME + "=?", new String[] { name }, null)) {
			if (!rows.moveToFirst()) {
				return null;
			}
			ContentValues row = new ContentValues();
			DatabaseUtils.cursorRowToContentValues(rows, row);
			return row;
		}
	}

	/** The values of a contact data insert, with its raw contact taken as id 1. */
	private static ContentValues dataRow(ContentProviderOperation insert) {
		// Data inserts take their raw contact id from the result of operation 0; one result with
		// id 1 is supplied, and numBackRefs 1 says only that one result is available.
		ContentProviderResult rawContact = new ContentProviderResult(
				ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, 1));
		return insert.resolveValueBackReferences(new ContentProviderResult[] { rawContact }, 1);
	}
}
