package com.weltatia.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.weltatia.R;
import com.weltatia.app.CancelAndRunListener;
import com.weltatia.app.DialogDismissAndRunListener;
import com.weltatia.app.DismissAndRunListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's dialog helper: builds its alert dialogs (returned unshown) and splits strings at a
 * separator.
 */
public final class DialogHelper {

	/**
	 * A plain dialog builder for the given context.
	 */
	public static AlertDialog.Builder newBuilder(Context context) {
		return new AlertDialog.Builder(context);
	}

	/**
	 * The dialog shown when the sharing service cannot be reached; its OK button dismisses it and
	 * runs the action.
	 */
	public static AlertDialog noConnectionDialog(Context context, Runnable action) {
		AlertDialog.Builder builder = newBuilder(context);
		builder.setTitle(R.string.error_error);
		builder.setMessage(R.string.error_no_connection);
		// Dismissing and running the action both happen in DismissAndRunListener, in its order.
		builder.setPositiveButton(android.R.string.ok, new DismissAndRunListener(action));
		return builder.create();
	}

	/**
	 * A message dialog whose OK button dismisses it and runs the action.
	 */
	public static AlertDialog messageDialog(Context context, String title, String message, Runnable action) {
		AlertDialog.Builder builder = newBuilder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(android.R.string.ok, new DismissAndRunListener(action));
		return builder.create();
	}

	/**
	 * A dialog around a custom view. Its one button cancels the dialog and runs onButton; a tap on
	 * the content dismisses it and runs onContent, when onContent is given.
	 */
	public static AlertDialog viewDialog(Context context, String title, int buttonText, View content,
			Runnable onContent, Runnable onButton) {
		AlertDialog.Builder builder = newBuilder(context);
		builder.setTitle(title);
		builder.setView(content);
		builder.setPositiveButton(buttonText, new CancelAndRunListener(onButton));
		// create() must come first: the content listener needs the dialog it dismisses.
		AlertDialog dialog = builder.create();
		if (onContent != null) {
			// Without onContent, taps on the content do nothing to the dialog.
			content.setOnClickListener(new DialogDismissAndRunListener(dialog, onContent));
		}
		return dialog;
	}

	/**
	 * Splits the text at each occurrence of the separator; empty parts are left out, so
	 * "LABEL=" gives just "LABEL".
	 */
	public static String[] split(String text, String separator) {
		List<String> parts = new ArrayList<String>();
		int start = 0;
		int end;
		// The separator must not be empty. Otherwise indexOf keeps returning start and the loop
		// never advances. Example: split("a==b", "=") gives "a", "b".
		while ((end = text.indexOf(separator, start)) >= 0) {
			// end == start means two separators in a row, or one at the very start. Those empty
			// parts are skipped.
			if (end > start) {
				parts.add(text.substring(start, end));
			}
			// This skips the whole separator, so multi-character separators work.
			start = end + separator.length();
		}
		// This adds the text after the last separator. Text that ends with the separator adds
		// nothing here.
		if (start < text.length()) {
			parts.add(text.substring(start));
		}
		return parts.toArray(new String[parts.size()]);
	}
}
