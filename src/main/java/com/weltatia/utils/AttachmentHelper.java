/*
 * Opens received attachments and reads contact cards from them. openMusic and openRingtone show a
 * cancelable wait dialog and pass an OpenAttachmentTask to mainApp's background runner. That task
 * copies the file to the cache and posts an OpenFileTask to the UI thread, which hides the dialog
 * and calls openFile to start a viewer. progressDialog is the state that showWaitDialog and
 * hideWaitDialog share. The static methods decode base64 vCard text, taken either from the vcard
 * field of an attachment JSON file or passed in directly.
 */
package com.weltatia.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.google.inject.Inject;
import com.weltatia.R;
import com.weltatia.app.MainApp;
import com.weltatia.app.ProgressHud;
import com.weltatia.vcard.ContactCard;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONObject;

import roboguice.RoboGuice;

public final class AttachmentHelper {

	@Inject
	public MainApp mainApp;

	public Context context;
	public Activity activity;

	private Dialog progressDialog;

	@Inject
	public AttachmentHelper(Context context, Activity activity) {
		// Injection runs first, so mainApp is already set when openMusic or openRingtone use it.
		RoboGuice.getInjector(context).injectMembersWithoutViews(this);
		this.context = context;
		this.activity = activity;
	}

	/**
	 * Extracts a vCard from an attachment's JSON metadata.
	 * 
	 * @param attachmentJsonPath
	 *            The path to the attachment JSON document.
	 * @return The vCard.
	 */
	public static byte[] extractVcardBytes(String attachmentJsonPath) {
		String vCardBase64 = null;
		try {
			JSONObject json = MediaUtils.readJsonFile(attachmentJsonPath);
			// The catch below also covers a null json, which readJsonFile returns for malformed
			// JSON.
			vCardBase64 = json.optString("vcard", null);
		} catch (Exception e) {
            e.printStackTrace();
		}

		return MediaUtils.decodeBase64(vCardBase64);
	}

	public static ContactCard parseVcard(String vCardBase64) {
		ContactCard contactCard = null;
		byte[] vcard = MediaUtils.decodeBase64(vCardBase64);
		ByteArrayInputStream byteIns = new ByteArrayInputStream(vcard);
		BufferedReader reader = new BufferedReader(new InputStreamReader(byteIns));

		try {
			contactCard = new ContactCard(reader);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			MediaUtils.closeQuietly(byteIns);
			MediaUtils.closeQuietly(reader);
		}

		// The result is null when the reader throws an IOException while the card is built.
		return contactCard;
	}

	public final void openMusic(final String filepath, String mimeType) {
		showWaitDialog();
		mainApp.runInBackground(new OpenAttachmentTask(this, filepath, mimeType));
	}

	public final void openRingtone(final String filepath, final String mimeType) {
		showWaitDialog();
		mainApp.runInBackground(new OpenAttachmentTask(this, filepath, mimeType));
	}

	public final void openFile(final String filepath, final String mimeType) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		// A context that is not an Activity needs this flag to start an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(new File(filepath)), mimeType);
		context.startActivity(intent);
	}

	public final void showWaitDialog() {
		// Dismissing any earlier dialog first means repeated calls do not leave a dialog on screen
		// that nothing refers to any more.
		hideWaitDialog();
		progressDialog = ProgressHud.showProgress(activity,
				activity.getString(R.string.message_please_wait),
				cancelListener);
	}

	final void hideWaitDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	private DialogInterface.OnCancelListener cancelListener = new DialogCancelListener(this);
}
