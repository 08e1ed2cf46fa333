/*
 * Runs the unlock call on the worker thread. It adds the item id, app version and image settings
 * to the task's location JSON, POSTs that as the form field params to /unlock, and posts an
 * UnlockResponseHandler through threadPoster.
 */
package com.weltatia.network;

import android.os.Handler;

import com.weltatia.network.http.HttpSender;
import com.weltatia.network.http.RequestParams;

import java.util.Vector;

import org.apache.http.HttpResponse;
import org.json.JSONException;

final class UnlockRequest extends BaseRequest {

	private static String path = "/unlock";

	UnlockListener listener = null;

	@Override
	public final Object call() {
		return this.execute();
	}

	public UnlockRequest(Vector tasks, RequestTask task,
			Handler mainHandler, UnlockListener listener) {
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
			// No token is added here, unlike the locate, download and upload requests.
			task.params.put("id", task.id);
			task.params.put("version", task.appVersion);
			task.params.put("correctOrientation", task.correctOrientation);
			task.params.put("optimizeImages", task.optimizeImages);

			requestParams.put("params", task.params.toString());
		} catch (JSONException e) {
			// A JSONException skips the POST; the handler then gets a null response and reports
			// the generic error.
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
			UnlockResponseHandler handler = new UnlockResponseHandler(this, response);
			threadPoster.post(handler);
		}

		// True when any HTTP response arrived, even one with an error status.
		return response == null ? false : true;
	}
}
