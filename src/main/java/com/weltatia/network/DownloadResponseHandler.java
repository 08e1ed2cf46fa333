package com.weltatia.network;

import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Runs on the posted thread and maps the HTTP result onto exactly one DownloadListener callback.
 */
final class DownloadResponseHandler implements Runnable {

	private DownloadRequest request;
	private HttpResponse response;

	DownloadResponseHandler(DownloadRequest request, HttpResponse response) {
		this.request = request;
		this.response = response;
	}

	@Override
	public final void run() {

		if (response != null) {
			try {
				Header[] headers = response.getHeaders("Content-Type");
				// A response without Content-Type skips parsing and falls through to the generic
				// 2007 error.
				if (headers.length != 0) {
					int status = response.getStatusLine().getStatusCode();

					if (status != 200) {
						String body = EntityUtils.toString(response.getEntity());
						JSONObject jsonBody = new JSONObject(body);

						String error = jsonBody.optString("error", null);
						String msg = jsonBody.optString("maintenance", null);

						// 503 with a "maintenance" text means maintenance; other non-200 codes
						// call onError with the body's "error", or the generic 2007 without one.
						if (status == 503 && msg != null) {
							// maintainance mode
							request.listener.onMaintenance(msg);
						} else {
							// error response
							request.listener.onError(error != null ? error : "Error code: 2007");
						}
						return;
					}

					InputStream bodyInputStream = response.getEntity().getContent();

					// The body stream is handed to the listener unread; the listener must consume
					// and close it.
					request.listener.onDownloaded(request.task.from, request.params, bodyInputStream);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/* error making the request */
		request.listener.onError("Error code: 2007");
	}
}
