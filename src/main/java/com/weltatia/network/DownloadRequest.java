/*
 * Performs the download call on the worker thread. It adds the item id, token, app version and the
 * two image settings to the task's location JSON, sends that as the form field params in a POST to
 * /download, and posts a DownloadResponseHandler through threadPoster so the listener learns the
 * outcome.
 */
package com.weltatia.network;

import android.os.Handler;

import com.weltatia.network.http.HttpSender;
import com.weltatia.network.http.RequestParams;

import java.util.Vector;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

final class DownloadRequest extends BaseRequest {

	private static String path = "/download";

	JSONObject params = null;
	DownloadListener listener = null;

	@Override
	public final Object call() {
		return this.execute();
	}

	public DownloadRequest(Vector tasks, RequestTask task, JSONObject params,
			Handler mainHandler, DownloadListener listener) {
		super(tasks, task, mainHandler);
		this.params = params;
		this.listener = listener;
	}

	@Override
    public final Boolean execute() {
		super.execute();
		HttpResponse response = null;
		boolean hasErrors = false;

		RequestParams requestParams = new RequestParams();

		try {
			// A JSONException here skips the POST; the handler still runs with a null response and
			// reports the generic error.
			task.params.put("id", task.id);
			task.params.put("token", task.token);
			task.params.put("version", task.appVersion);
			task.params.put("correctOrientation", task.correctOrientation);
			task.params.put("optimizeImages", task.optimizeImages);

			requestParams.put("params", task.params.toString());
		} catch (JSONException e) {
			e.printStackTrace();
			hasErrors = true;
		}

		HttpSender httpClient = null;
		if (!hasErrors) {
			try {
				httpClient = new HttpSender(task.context);
				response = httpClient.post(serviceUrl(path), requestParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (listener != null) {
			DownloadResponseHandler handler = new DownloadResponseHandler(this, response);
			threadPoster.post(handler);
		}

		// True means only that some HTTP response came back, whatever its status code.
		return response == null ? false : true;
	}
}
