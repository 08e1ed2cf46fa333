package com.weltatia.network;

import com.weltatia.inbox.UploadMaintenanceRunnable;
import com.weltatia.inbox.UploadSuccessRunnable;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Maps the upload response to UI runnables; each runs only while the fragment has an activity.
 */
final class UploadResponseHandler implements Runnable {

	private UploadRequest request;
	private HttpResponse response;

	UploadResponseHandler(UploadRequest request, HttpResponse response) {
		this.request = request;
		this.response = response;
	}

	@Override
	public final void run() {

		if (response != null) {
			try {
				Header[] headers = response.getHeaders("Content-Type");
				// A response with no Content-Type header skips parsing and falls through to the
				// generic error below.
				if (headers.length != 0) {
					int status = response.getStatusLine().getStatusCode();

					// This reads the body that HttpSender buffered. A body that is not JSON throws
					// and ends at the generic error.
					String body = EntityUtils.toString(response.getEntity());
					JSONObject jsonBody = new JSONObject(body);
					boolean success = jsonBody.optBoolean("success", false);
					String error = jsonBody.optString("error", null);
					String msg = jsonBody.optString("maintenance", null);

					// Maintenance is checked first: a 503 with success false and a maintenance
					// text. A 503 without that text is treated like any other error.
					if (status == 503 && !success && msg != null) {
						// maintainance mode
						UploadListener listener = request.listener;
						// The fragment may have lost its activity by now. In that case nothing is
						// shown.
						if (listener.fragment.activity != null) {
							listener.fragment.activity.runOnUiThread(new UploadMaintenanceRunnable(listener, msg));
						}
					} else if (status != 200 && !success && error != null) {
						// error response
						request.listener.notifyError(error);
					} else {
						if (success) {
							// success response: the id is what a later unlock sends
							String id = jsonBody.optString("id", null);
							UploadListener listener = request.listener;
							if (listener.fragment.activity != null) {
								listener.fragment.activity.runOnUiThread(new UploadSuccessRunnable(listener, id));
							}
						} else {
							// success false with no error or maintenance text: the generic error
							request.listener.notifyError("Error code: 2007");
						}
					}

					// Returning here means the generic error below runs only when the response is
					// absent, has no Content-Type, or throws.
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/* error making the request */
		request.listener.notifyError("Error code: 2007");
	}
}
