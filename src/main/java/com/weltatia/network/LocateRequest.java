/*
 * Runs the locate call on the worker thread. It adds the token, app version and image settings to
 * the task's location JSON, POSTs that as the form field params to /locate, and posts a
 * LocateResponseHandler through threadPoster for the listener.
 */
package com.weltatia.network;

import android.os.Handler;

import com.weltatia.network.http.HttpSender;
import com.weltatia.network.http.RequestParams;

import java.util.Vector;

import org.apache.http.HttpResponse;

final class LocateRequest extends BaseRequest {

	private static String path = "/locate";

	LocateListener listener = null;

	@Override
	public final Object call() {
		return this.execute();
	}

	public LocateRequest(Vector tasks, RequestTask task,
			Handler mainHandler, LocateListener listener) {
		super(tasks, task, mainHandler);
		this.listener = listener;
	}

	@Override
    public final Boolean execute() {
		super.execute();
		// Marks the task as running, as startTask already does, so onConnected and onLocation skip
		// it unless a disconnect clears the flag.
		task.started = true;
		HttpResponse response = null;
		boolean hasErrors = false;

		RequestParams requestParams = new RequestParams();

		try {
			task.params.put("token", task.token);
			task.params.put("version", task.appVersion);
			task.params.put("correctOrientation", task.correctOrientation);
			task.params.put("optimizeImages", task.optimizeImages);

			requestParams.put("params", task.params.toString());
		} catch (Exception e) {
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
			LocateResponseHandler handler = new LocateResponseHandler(this, response);
			threadPoster.post(handler);
		}

		return response == null ? false : true;
	}
}
