/*
 * Sends an upload as one multipart POST to /upload on the worker thread. It adds the token,
 * sender, version and flags to the task's location JSON and sends that as the field params. It
 * reads the metadata JSON from the file at task.metadataPath and attaches each attachment's
 * content stream under the id found in that metadata. It then posts an UploadResponseHandler
 * through threadPoster for the listener.
 */
package com.weltatia.network;

import android.os.Handler;

import com.google.inject.Inject;
import com.weltatia.app.Attachment;
import com.weltatia.app.MainApp;
import com.weltatia.network.http.HttpSender;
import com.weltatia.network.http.RequestParams;
import com.weltatia.utils.MediaUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

final class UploadRequest extends BaseRequest {

	private static String path = "/upload";

	UploadListener listener;

	@Inject
	MainApp app;

	@Override
	public final Object call() {
		return this.execute();
	}

	public UploadRequest(Vector tasks, RequestTask task,
			Handler mainHandler, UploadListener listener) {
		super(tasks, task, mainHandler);
		this.listener = listener;
	}

	@Override
    public final Boolean execute() {
		super.execute();
		HttpResponse response = null;
		boolean hasErrors = false;

		RequestParams requestParams = new RequestParams();

		try {
			task.params.put("token", task.token);
			task.params.put("from", task.from);
			task.params.put("version", task.appVersion);
			task.params.put("hasAttachment", task.hasAttachment);
			task.params.put("correctOrientation", task.correctOrientation);
			task.params.put("optimizeImages", task.optimizeImages);

			requestParams.put("params", task.params.toString());
		} catch (JSONException e) {
			e.printStackTrace();
			hasErrors = true;
		}

		JSONObject metadata = null;
		try {
			// If the file can't be read, the POST is skipped, and metadata stays null, so no
			// metadata field is added.
			metadata = MediaUtils.readJsonFile(task.metadataPath);
		} catch (IOException e) {
			e.printStackTrace();
			hasErrors = true;
		}

		HttpSender httpClient = null;
		InputStream attachStream = null;
		ArrayList<InputStream> attachStreams = new ArrayList<InputStream>();
		if (!hasErrors) {
			// attachments must be non-null whenever hasAttachment is true, because its size is
			// read outside the try blocks.
			if (task.hasAttachment && task.attachments.size() > 0) {
				try {
					// The metadata must hold both shareType and id; getString throws if either is
					// missing, and that skips the POST.
					String shareType = metadata.getString("shareType");
					String tempId = metadata.getString("id");

					try {
						Iterator<?> iter = task.attachments.iterator();
						while (iter.hasNext()) {
							Attachment attachment = (Attachment) iter.next();
							attachStream = app.getContentResolver()
									.openInputStream(attachment.getUri());
							// Each stream is listed as soon as it opens, so if a later one fails,
							// the streams already open are still closed below.
							attachStreams.add(attachStream);
							// Every attachment goes under the same field name, the metadata id,
							// each with its own file name and MIME type.
							requestParams.put(tempId, attachStream, attachment.getName(), attachment.getMimeType());
						}
					} catch (Exception e) {
						e.printStackTrace();
						hasErrors = true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					hasErrors = true;
				}
			}
		}

		// Added even when an earlier step failed, although in that case nothing is sent.
		if (metadata != null) {
			requestParams.put("metadata", metadata.toString());
		}

		if (!hasErrors) {
			try {
				httpClient = new HttpSender(task.context);
				response = httpClient.postMultipart(serviceUrl(path), requestParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Every opened attachment stream is closed, whether or not the request was sent.
		for (InputStream stream : attachStreams) {
			MediaUtils.closeQuietly(stream);
		}

		if (listener != null) {
			UploadResponseHandler handler = new UploadResponseHandler(this, response);
			threadPoster.post(handler);
		}

		// True only if a response came back; a skipped or failed POST gives false.
		return response == null ? false : true;
	}
}
