/*
 * Turns a locate HTTP response into a LocateListener call. It parses the JSON body for any status
 * code and then chooses by the status, the success flag and the error and maintenance texts. A
 * null response, a missing Content-Type header or a body that fails to parse falls through to the
 * generic error at the end.
 */
package com.weltatia.network;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

final class LocateResponseHandler implements Runnable {

	private LocateRequest request;
	private HttpResponse response;

	LocateResponseHandler(LocateRequest request, HttpResponse response) {
		this.request = request;
		this.response = response;
	}

	@Override
	public final void run() {

		if (response != null) {
			try {
				Header[] headers = response.getHeaders("Content-Type");
				if (headers.length != 0) {
					int status = response.getStatusLine().getStatusCode();

					String body = EntityUtils.toString(response.getEntity());
					JSONObject jsonBody = new JSONObject(body);
					boolean success = jsonBody.optBoolean("success", false);
					String error = jsonBody.optString("error", null);
					String msg = jsonBody.optString("maintenance", null);

					// Examples: 503 with success false and a maintenance text calls onMaintenance,
					// and 503 with only an error text calls onError with that text. 404 with an
					// error text also calls onError with it. Success true calls onLocated whatever
					// the status code is.
					if (status == 503 && !success && msg != null) {
						// maintainance mode
						request.listener.onMaintenance(msg);
					} else if (status != 200 && !success && error != null) {
						// error response
						request.listener.onError(error);
					} else {
						// A body with success false and no matching message gets the generic 2007
						// error.
						if (success) {
							// success response
							String id = jsonBody.optString("id", null);
							String from = jsonBody.optString("from", null);
							// The metadata value must be the text of a JSON object; otherwise this
							// line throws, and the catch leads to the generic error.
							JSONObject metadata = new JSONObject(jsonBody.optString("metadata", null));

							request.listener.onLocated(request.task.token, id, from, metadata);
						} else {
							request.listener.onError("Error code: 2007");
						}
					}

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
