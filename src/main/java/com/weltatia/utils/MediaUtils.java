package com.weltatia.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import com.google.inject.Inject;
import com.weltatia.R;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.brisarex.file.util.FilePathUtils;
import org.brisarex.file.util.FileSizeUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers for reading, writing, copying and registering media files. The instance
 * constructor keeps no state; every helper is static.
 */
public class MediaUtils {

	private static String mimetypeJson = "application/json";

	private static String filenameMetadata = "metadata.json";
	private static String filenameAttachment = "attachment.json";

	static {
		try {
			Class.forName("android.media.ThumbnailUtils");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Inject
	public MediaUtils(Context context) {
	}

	public static void closeQuietly(Closeable resource) {
		if (resource != null) {
			try {
				resource.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Gets the orientation of the photo captured by some camera apps which
	 * choose to save the orientation into metadata instead of rotating the
	 * bitmap.
	 * 
	 * @param context
	 *            A context.
	 * @param uri
	 *            Uri to the local photo file.
	 * @return The orientation of the photo.
	 */
	private static int getImageOrientation(Context context, Uri uri) {
		// Stays 0 for a null URI, a URI with no scheme, a scheme other than content or file, an
		// empty cursor, or an unreadable EXIF block.
		int orientation = 0;
		if (uri != null) {
			String scheme = uri.getScheme();
			if (scheme != null) {
				if (scheme.equals(ContentResolver.SCHEME_CONTENT)) {
					String[] proj = { MediaStore.Images.Media.ORIENTATION };
					Cursor cursor = context.getContentResolver().query(uri,
							proj, null, null, null);
					if (cursor != null) {
						if (cursor.moveToFirst()) {
							orientation = cursor.getInt(0);
						}
						cursor.close();
					}
				} else if (scheme.equals(ContentResolver.SCHEME_FILE)) {
					try {
						ExifInterface exif = new ExifInterface(uri.getPath());
						orientation = exif.getAttributeInt(
								ExifInterface.TAG_ORIENTATION,
								ExifInterface.ORIENTATION_NORMAL);
						// Maps the EXIF orientation codes to degrees. Flipped or transposed codes
						// are treated as 0, so mirrored photos are not corrected.
						orientation = orientation == ExifInterface.ORIENTATION_ROTATE_90 ? 90
								: orientation == ExifInterface.ORIENTATION_ROTATE_180 ? 180
										: orientation == ExifInterface.ORIENTATION_ROTATE_270 ? 270
												: 0;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return orientation;
	}

	/**
	 * Insert an image into the media store and request a media scan for it.
	 * 
	 * @param context
	 *            A context.
	 * @param file
	 *            The image file.
	 * @return The URI to the image.
	 */
	public static Uri insertImage(Context context, File file) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE,
				context.getString(R.string.title_default_image_title));
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		values.put(MediaStore.Images.Media.DATE_ADDED,
				(int) (System.currentTimeMillis() / 1000));
		values.put(MediaStore.Images.Media.ORIENTATION,
				getImageOrientation(context, Uri.fromFile(file)));
		// The bucket id is the hash of the lower-cased parent path. Two folders whose paths differ
		// only in letter case fall into the same bucket.
		values.put(MediaStore.Images.Media.BUCKET_ID, file.getParentFile()
				.toString().toLowerCase().hashCode());
		values.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, file
				.getParentFile().getName().toLowerCase());
		values.put(MediaStore.Images.Media.SIZE, file.length());
		// insert may return null. The scan broadcast below is then sent with no data.
		Uri result = insertMedia(context,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values, file);
		context.sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
		return result;
	}

	/**
	 * Insert a file.
	 * 
	 * @param context
	 *            A context.
	 * @param file
	 *            The file.
	 * @param mimeType
	 *            The MIME type of the file.
	 * @return The URI to the file.
	 */
	public static Uri insertFile(Context context, File file, String mimeType) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Files.FileColumns.SIZE, file.length());
		values.put(MediaStore.Files.FileColumns.DISPLAY_NAME, file.getName());
		values.put(MediaStore.Files.FileColumns.MIME_TYPE, mimeType);
		Uri result = insertMedia(context,
				MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL), values, file);
		context.sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
		return result;
	}

	/**
	 * Insert an audio file into the media store as music.
	 * 
	 * @param context
	 *            A context.
	 * @param file
	 *            The audio file.
	 * @param mimeType
	 *            The MIME type of the file.
	 * @param title
	 *            The title.
	 * @param album
	 *            The album name.
	 * @param artists
	 *            The artist name.
	 * @return The URI to the file.
	 */
	public static Uri insertAudio(Context context, File file, String mimeType,
			String title, String album, String artists) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.AudioColumns.TITLE, title);
		values.put(MediaStore.Audio.AudioColumns.ALBUM, album);
		values.put(MediaStore.Audio.AudioColumns.ARTIST, artists);
		// This uses the Images column constants for size, date and MIME type. They resolve to the
		// same shared column names that the audio table uses.
		values.put(MediaStore.Images.Media.SIZE, file.length());
		values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, true);
		values.put(MediaStore.Images.Media.DATE_ADDED,
				(int) (System.currentTimeMillis() / 1000));
		values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
		Uri result = insertMedia(context,
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, file);
		context.sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
		return result;
	}

	/**
	 * Insert an audio file as ringtone.
	 * 
	 * @param context
	 *            A context.
	 * @param file
	 *            The audio file.
	 * @param mimeType
	 *            The MIME type of the file.
	 * @param title
	 *            The title.
	 * @param artists
	 *            The artist name.
	 * @return The URI to the file.
	 */
	public static Uri insertRingtone(Context context, File file,
			String mimeType, String title, String artists) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Audio.AudioColumns.TITLE, title);
		values.put(MediaStore.Audio.AudioColumns.ARTIST, artists);
		values.put(MediaStore.Images.Media.SIZE, file.length());
		values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
		values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
		values.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
		values.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);
		values.put(MediaStore.Images.Media.DATE_ADDED,
				(int) (System.currentTimeMillis() / 1000));
		values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
		Uri result = insertMedia(context,
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, file);
		context.sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
		return result;
	}

	/**
	 * Insert a video file.
	 * 
	 * @param context
	 *            A context.
	 * @param file
	 *            The video file.
	 * @param mimeType
	 *            The MIME type of the file.
	 * @param title
	 *            The title of the video.
	 * @return The URI to the file.
	 */
	public static Uri insertVideo(Context context, File file, String mimeType,
			String title) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Video.VideoColumns.TITLE, title);
		// Every inserted video gets this fixed artist value, whatever the input.
		values.put(MediaStore.Video.VideoColumns.ARTIST, "Acme Share");
		values.put(MediaStore.Images.Media.SIZE, file.length());
		values.put(MediaStore.Images.Media.DATE_ADDED,
				(int) (System.currentTimeMillis() / 1000));
		values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
		Uri result = insertMedia(context,
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values, file);
		context.sendBroadcast(new Intent(
				Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
		return result;
	}

	/**
	 * Adds a copied file to the media store. Up to Android 9 the row points at the file through
	 * _data. From Android 10 on the media store refuses _data, so the row is made by name in the
	 * standard public folder of the copy's folder name (Pictures, Music ...), and the file's bytes
	 * are written to it.
	 */
	private static Uri insertMedia(Context context, Uri collection,
			ContentValues values, File file) {
		ContentResolver resolver = context.getContentResolver();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
			return resolver.insert(collection, values);
		}
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
		values.put(MediaStore.MediaColumns.RELATIVE_PATH, file.getParentFile().getName());
		Uri result = resolver.insert(collection, values);
		if (result != null) {
			InputStream in = null;
			OutputStream out = null;
			try {
				in = new FileInputStream(file);
				out = resolver.openOutputStream(result);
				copyStream(in, out);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				closeQuietly(in);
				closeQuietly(out);
			}
		}
		return result;
	}

	public static Drawable scaleDrawable(Drawable drawable) {
		// Throws ClassCastException unless the drawable is a BitmapDrawable. The result is always
		// 100x100, which can distort the aspect ratio.
		Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
		Bitmap scaleBitmap = Bitmap
				.createScaledBitmap(bitmap, 100, 100, false);
		return new BitmapDrawable(scaleBitmap);
	}

	/**
	 * Scales a bitmap to 100x100 pixels if it is wider than 100 pixels.
	 * 
	 * @param bitmap
	 *            The bitmap.
	 * @return The scaled bitmap, or the given one if it is not wider than 100
	 *         pixels.
	 */
	public static Bitmap shrinkBitmap(Bitmap bitmap) {
		// Only the width is checked, so a tall, narrow bitmap is returned unscaled. A wide bitmap
		// is forced to 100x100 and may be distorted.
		if (bitmap.getWidth() > 100)
			return Bitmap.createScaledBitmap(bitmap, 100, 100, true);
		return bitmap;
	}

	/**
	 * Load a bitmap scaled down to fit the requested size and rotated
	 * according to its stored orientation.
	 * 
	 * @param context
	 *            A context.
	 * @param uri
	 *            The photo's URI.
	 * @param reqWidth
	 *            The requested width in pixels.
	 * @param reqHeight
	 *            The requested height in pixels.
	 * @return The bitmap, or null if a requested side is 0 or the photo
	 *         cannot be opened.
	 */
	public static Bitmap loadScaledBitmap(Context context, Uri uri,
			int reqWidth, int reqHeight) {
		Bitmap mutableBitmap = null;
		Matrix matrix = null;

		if (reqWidth != 0 && reqHeight != 0) {
			// Calculate the inSampleSize value.
			int inSampleSize;

			Bitmap sourceBitmap;
			// First decode with inJustDecodeBounds = true to check
			// dimensions.
			Rect bounds = readImageBounds(context, uri);
			// The sample size is chosen so the decoded image still covers the request in either
			// orientation. For example, a 4000x3000 image with a 1000x500 request gives
			// min(min(4,6), max(8,3)) = 4.
			inSampleSize = Math.min(
					Math.min(bounds.width() / reqWidth, bounds.height() / reqHeight),
					Math.max(bounds.width() / reqHeight, bounds.height() / reqWidth));

			BitmapFactory.Options options = new BitmapFactory.Options();
			// If the image bounds could not be read, they are empty, the quotient is 0, and this clamp
			// makes it 1.
			options.inSampleSize = Math.max(inSampleSize, 1);
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;

			// Decode bitmap with inSampleSize set.
			InputStream inputStream = null;
			try {
				inputStream = context.getContentResolver().openInputStream(
						uri);
				sourceBitmap = BitmapFactory.decodeStream(inputStream,
						null, options);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				sourceBitmap = null;
			} finally {
				MediaUtils.closeQuietly(inputStream);
			}

			// Converts the bitmap to a mutable ARGB_8888 copy and recycles the original, so only
			// one of the two bitmaps stays alive.
			if (sourceBitmap != null
					&& sourceBitmap.getConfig() != Bitmap.Config.ARGB_8888) {
				mutableBitmap = sourceBitmap.copy(
						Bitmap.Config.ARGB_8888, true);
				sourceBitmap.recycle();
			} else {
				mutableBitmap = sourceBitmap;
			}

			if (mutableBitmap != null) {
				float scaleX = (float) reqWidth / mutableBitmap.getWidth();
				float scaleY = (float) reqHeight / mutableBitmap.getHeight();
				float scaleXRotated = (float) reqHeight
						/ mutableBitmap.getWidth();
				float scaleYRotated = (float) reqWidth
						/ mutableBitmap.getHeight();
				// Like the sample size, the scale fits the request either upright or rotated by 90
				// degrees. It is applied only when it shrinks the image.
				float scale = Math.max(Math.min(scaleX, scaleY),
						Math.min(scaleXRotated, scaleYRotated));
				if (scale < 1.0f) {
					matrix = new Matrix();
					matrix.setScale(scale, scale); // resize
				}
			}

			// URIs whose authority contains "docs.storage" are not queried
			// for their orientation.
			int orientation = uri.getAuthority().contains("docs.storage") ? 0
					: getImageOrientation(context, uri);
			if (orientation != 0) {
				if (matrix == null) {
					matrix = new Matrix();
				}
				// postRotate runs after the scale, so rotation works on the already reduced image.
				matrix.postRotate(orientation);
			}

			// If decoding failed, mutableBitmap is null and stays the result, even when an
			// orientation was found.
			if (matrix != null && mutableBitmap != null) {
				Bitmap bitmap = Bitmap.createBitmap(mutableBitmap, 0, 0,
						mutableBitmap.getWidth(),
						mutableBitmap.getHeight(), matrix, true);
				if (mutableBitmap != null) {
					mutableBitmap.recycle();
				}
				mutableBitmap = bitmap;
			}
		}

		return mutableBitmap;
	}

	/**
	 * Reads image bounds (width & height) from a file.
	 * 
	 * @param context
	 *            A context.
	 * @param uri
	 *            Uri to the local photo file.
	 * @return The image bounds.
	 */
	private static Rect readImageBounds(Context context, Uri uri) {
		InputStream inputStream = null;
		Rect bounds = new Rect();
		try {
			inputStream = context.getContentResolver().openInputStream(uri);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// inJustDecodeBounds fills only outWidth and outHeight and allocates no pixels. If
			// decoding fails, both stay -1.
			BitmapFactory.decodeStream(inputStream, null, options);
			bounds.right = options.outWidth;
			bounds.bottom = options.outHeight;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			MediaUtils.closeQuietly(inputStream);
		}
		return bounds;
	}

	/**
	 * Get video thumbnail.
	 * 
	 * @param videoPath
	 *            The path of the video file.
	 */
	public static Bitmap getVideoThumbnail(String videoPath) {
		return ThumbnailUtils.createVideoThumbnail(videoPath,
				MediaStore.Video.Thumbnails.MINI_KIND);
	}

	/**
	 * Reads a JSON file from a file.
	 * 
	 * @param filePath
	 *            The file path.
	 * @return The JSON document.
	 * @throws IOException
	 */
	public static JSONObject readJsonFile(String filePath) throws IOException {
		FileInputStream stream = null;

		try {
			stream = new FileInputStream(filePath);
			FileChannel fc = stream.getChannel();
			// Maps the whole file and decodes it with the platform default charset, not explicitly
			// UTF-8.
			MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0,
					fc.size());
			return new JSONObject(Charset.defaultCharset().decode(bb).toString());
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			MediaUtils.closeQuietly(stream);
		}

		// Returns null when the content is not valid JSON. I/O errors propagate to the caller
		// instead.
		return null;
	}

	/**
	 * Writes a JSON file to a temporary file.
	 * 
	 * @param json
	 *            The JSON document.
	 * @param prefix
	 *            The prefix of the file name.
	 * @param suffix
	 *            The suffix of the file name.
	 * @return The file URI.
	 * @throws IOException
	 */
	public static Uri writeTempJson(JSONObject json, String prefix,
			String suffix) throws IOException {
		File metaTempFile = File.createTempFile(prefix, suffix);
		metaTempFile.deleteOnExit();
		// Opens in append mode, but the file was just created empty, so the JSON is written from
		// the start.
		FileWriter fw = new FileWriter(metaTempFile, true);
		fw.write(json.toString());
		fw.flush();
		fw.close();

		return Uri.fromFile(metaTempFile);
	}

	public static File getReceiveDir(Context context) {
		return new File(context.getFilesDir().getAbsolutePath() + "/recv");
	}

	public static int copyStream(InputStream in, OutputStream out)
			throws IOException {
		byte[] buffer = new byte[1024];
		// Read bytes and write to destination until eof
		int len = 0;
		int count = 0;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
			count += len;
		}
		return count;
	}

	private static void copyFile(File source, File dest) throws IOException {
		FileChannel in = null, out = null;
		try {
			in = new FileInputStream(source).getChannel();
			out = new FileOutputStream(dest).getChannel();

			// at most 64 MB - 32 KB per transfer
			int maxCount = (64 * 1024 * 1024) - (32 * 1024);
			long size = in.size();
			long position = 0;
			while (position < size) {
				position += in
						.transferTo(position, maxCount, out);
			}
		} finally {
			closeQuietly(in);
			closeQuietly(out);
		}
	}

	public static Uri createTempPngUri(Context context) {
		// Falls back to the public Downloads directory when no external cache is available.
		File cacheDir = context.getExternalCacheDir() != null ? context
				.getExternalCacheDir() : Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		File tempFile = null;
		try {
			tempFile = File.createTempFile("tmp", ".png", cacheDir);
			tempFile.deleteOnExit();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// If the temp file could not be created, there is no URI.
		return tempFile != null ? Uri.fromFile(tempFile) : null;
	}

	public static File copyUriToTempFile(Context context, Uri srcUri,
			String prefix, String suffix) throws IOException {
		// Read bytes and write to destination until eof
		InputStream inputStream = context.getContentResolver().openInputStream(
				srcUri);
		File tempFile = null;
		FileOutputStream fos = null;
		try {
			tempFile = File.createTempFile(prefix, suffix,
					context.getExternalCacheDir());
			tempFile.deleteOnExit();

			// The file always exists after createTempFile, so the copy always runs.
			if (tempFile.exists()) {
				fos = new FileOutputStream(tempFile);
				copyStream(inputStream, fos);
			}
		} finally {
			closeQuietly(fos);
			closeQuietly(inputStream);
		}

		return tempFile;
	}

	public static Uri saveVcardFromUri(Context context, Uri vcardUri) {
		Uri result = null;

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			AssetFileDescriptor fd;
			InputStream inputStream = null;
			FileOutputStream fos = null;

			try {
				fd = context.getContentResolver().openAssetFileDescriptor(
						vcardUri, "r");
				inputStream = fd.createInputStream();
				// Reads to the end, since the declared length may be unknown (-1) and a single read
				// may return fewer bytes.
				ByteArrayOutputStream buffer = new ByteArrayOutputStream();
				copyStream(inputStream, buffer);
				String vcard = new String(buffer.toByteArray());
				String contactName = extractContactName(vcard);
				// The file name comes from the vCard. Contacts that share a name overwrite each
				// other's file.
				String contactPath = context.getExternalCacheDir().toString()
						+ File.separator + contactName + ".vcf";

				fos = new FileOutputStream(contactPath, false);
				fos.write(vcard.getBytes());
				result = Uri.fromFile(new File(contactPath));
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				closeQuietly(inputStream);
				closeQuietly(fos);
			}
		} else {
			Toast.makeText(context, R.string.error_unable_to_complete_action,
					Toast.LENGTH_LONG).show();
		}

		return result;
	}

	/**
	 * Extracts a contact name from a vCard string.
	 * 
	 * @param vcard
	 *            The vCard string.
	 * @return The contact name.
	 */
	private static String extractContactName(String vcard) {
		String[] lines = vcard.split("\n");
		String contactName = "contact";

		// Uses the first N: or ORG: line. If there is none, the name
		// defaults to "contact".
		for (String line : lines) {
			if (line.startsWith("N:") || line.startsWith("ORG:")) {
				int scanIndex = line.indexOf(':') + 1;
				// A carriage return at the end of the line is removed with the whitespace below
				line = line.substring(scanIndex);
				// Strips whitespace and punctuation so the name can be used as a file name. For
				// example, "Doe;John;;;" becomes "DoeJohn".
				line = line.replaceAll("(\\s)|(\\p{Punct})", "");
				contactName = line;
				break;
			}
		}

		return contactName;
	}

	/**
	 * Copies a file to a temporary file in the external cache directory.
	 * 
	 * @param context
	 *            A context.
	 * @param filepath
	 *            The path of the file to copy.
	 * @return The temporary cache file.
	 * @throws IOException
	 */
	public static File copyToCacheFile(Context context, String filepath)
			throws IOException {
		String filename = FilePathUtils.getBaseName(filepath);
		String extension = FilePathUtils.getExtension(filepath);
		File cacheDir = context.getExternalCacheDir();
		// createTempFile requires a prefix of at least 3 characters, so shorter names are padded.
		File tempCache = File.createTempFile(filename.length() < 3 ? filename + "___" : filename,
				"." + extension, cacheDir);
		tempCache.deleteOnExit();
		if (tempCache.exists()) {
			copyFile(new File(filepath), tempCache);
		}

		return tempCache;
	}

	/**
	 * Copies a received file to public folder.
	 * 
	 * @param filepath
	 *            The temporary file received from peer.
	 * @param directory
	 *            The (sub)directory inside the app's public directory.
	 * @return The destination file, or null if it already exists.
	 * @throws IOException
	 */
	public static File copyToPublicFolder(String filepath, String directory)
			throws IOException {
		String filename = FilePathUtils.getName(filepath);
		String extStore = Environment.getExternalStorageDirectory().toString();
		File dir = new File(extStore, "AcmeShare/" + directory);
		if (!dir.isDirectory()) {
			dir.mkdirs();
		}
		File copy = new File(dir, filename);
		// Returns null instead of overwriting an existing file with the same name.
		if (copy.exists()) {
			copy = null;
		} else {
			boolean created = copy.createNewFile();
			if (created) {
				try {
					copyFile(new File(filepath), copy);
				} catch (IOException e) {
					// A failed copy is removed, so a later save is not taken for an existing one.
					copy.delete();
					throw e;
				}
			}
		}

		return copy;
	}

	/**
	 * Creates a file from an input stream.
	 * 
	 * @param dir
	 *            The parent directory.
	 * @param filename
	 *            The name of the file to be created.
	 * @param input
	 *            The input stream.
	 * @return The created file.
	 * @throws IOException
	 */
	public static File createFileFromStream(File dir, String filename,
			InputStream input)
			throws IOException {
		File file = new File(dir, filename);
		// Returns null without reading the stream when the file already exists. The input stream
		// is never closed here.
		boolean created = file.createNewFile();
		if (created) {
			FileOutputStream output = new FileOutputStream(file);
			try {
				copyStream(input, output);
			} finally {
				closeQuietly(output);
			}
		} else {
			file = null;
		}

		return file;
	}

	/**
	 * Writes text to a file.
	 * 
	 * @param dir
	 *            The parent directory.
	 * @param filename
	 *            The name of the file to be created and written to.
	 * @param content
	 *            The string content to be written to the file.
	 * @throws IOException
	 */
	public static void writeTextFile(File dir, String filename, String content)
			throws IOException {
		File file = new File(dir, filename);
		// Writes nothing if the file already exists. The content is encoded with the default
		// charset.
		if (file.createNewFile()) {
			OutputStream os = new FileOutputStream(file);
			os.write(content.getBytes());
			closeQuietly(os);
		}
	}

	/**
	 * Reads a text file.
	 * 
	 * @param filepath
	 *            The file path.
	 * @return The text content from the file.
	 * @throws IOException
	 */
	public static String readTextFile(String filepath) throws IOException {
		String content = null;
		File file = new File(filepath);

		if (file.exists()) {
			FileInputStream stream = new FileInputStream(file);
			try {
				FileChannel fc = stream.getChannel();
				MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0,
						fc.size());
				content = Charset.defaultCharset().decode(bb).toString();
			} finally {
				closeQuietly(stream);
			}
		}
		return content;
	}

	public static String encodeBitmapBase64(Bitmap bitmap) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		// PNG compression is lossless, so the quality value 95 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 95, stream);
		return Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
	}

	public static String encodeBase64(byte[] bytes) {
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}

	public static byte[] decodeBase64(String encoded) {
		return Base64.decode(encoded, Base64.DEFAULT);
	}

	public static Bitmap decodeBase64Bitmap(String encoded) {
		Bitmap bitmap = null;
		if (!TextUtils.isEmpty(encoded)) {
			byte[] encodeByte = Base64.decode(encoded, Base64.DEFAULT);
			bitmap = BitmapFactory.decodeByteArray(encodeByte, 0,
					encodeByte.length);
		}
		return bitmap;
	}

	public static String getMimeType(String path) {
		FileNameMap fileNameMap = URLConnection.getFileNameMap();
		return fileNameMap.getContentTypeFor(path);
	}

	public static String getFileName(String filepath) {
		return FilePathUtils.getName(filepath);
	}

	public static long getFileSize(String filepath) {
		return FileSizeUtils.sizeOf(new File(filepath));
	}

	public static String formatFileSize(long size) {
		if (size <= 0)
			return "0 B";
		final String[] units = new String[] { "B", "KB", "MB", "GB" };
		// Picks the unit from log base 1024. For example, 1536 gives group 1, so the result is
		// "1.5 KB". Sizes of 1024^4 bytes or more give index 4 and throw
		// ArrayIndexOutOfBoundsException.
		int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
		return new DecimalFormat("#,##0.#")
				.format(size / Math.pow(1024, digitGroups)) + " "
				+ units[digitGroups];
	}

	public static Uri toFileUri(String path) {
		return Uri.fromFile(new File(path));
	}

	public static void deleteFile(String filepath) {
		File file = new File(filepath);
		if (file.exists() && !file.isDirectory())
			file.delete();
	}

	public static void deleteRecursively(File fileOrDirectory) {
		if (fileOrDirectory != null) {
			// listFiles returns null for plain files and empty for empty directories. Either way
			// the entry itself is then deleted.
			if (fileOrDirectory.listFiles() != null
					&& fileOrDirectory.listFiles().length > 0)
				for (File child : fileOrDirectory.listFiles())
					deleteRecursively(child);

			fileOrDirectory.delete();
		}
	}

	public static List<File> listDocuments(String baseDir) {
		final List<File> documents = new ArrayList<File>();
		File[] files;
		File dir = new File(baseDir);
		if (dir.isDirectory()) {
			files = dir.listFiles(new DocumentFileFilter());
			if (files != null) {
				for (File file : files) {
					if (file != null && file.isFile())
						documents.add(file);
				}
			}
		}
		return documents;
	}

	public static String queryColumnString(Context ctx, Uri uri, String column) {
		Cursor metaCursor = null;
		try {
			// A null cursor or one with no row causes an exception, not a null return.
			metaCursor = ctx.getContentResolver().query(uri,
					new String[] { column }, null, null, null);
			int columnIndex = metaCursor.getColumnIndexOrThrow(column);
			metaCursor.moveToFirst();
			return metaCursor.getString(columnIndex);
		} finally {
			if (metaCursor != null) {
				metaCursor.close();
			}
		}
	}

	public static UUID randomUuid() {
		return UUID.randomUUID();
	}

	public static String getJsonMimeType() {
		return mimetypeJson;
	}

	public static String getMetadataFileName() {
		return filenameMetadata;
	}

	public static String getAttachmentFileName() {
		return filenameAttachment;
	}
}
