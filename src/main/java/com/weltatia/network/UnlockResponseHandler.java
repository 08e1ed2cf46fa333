/*
 * Turns an unlock response into a UI update on the sending fragment's activity. Success runs an
 * UnlockRunnable, a maintenance reply runs an UnlockMaintenanceRunnable, and errors go through
 * notifyError. The body is parsed as JSON for every status code, and the choice rests on the
 * status, the success flag and the error and maintenance texts. When the fragment has no activity,
 * the outcome is dropped.
 */
package com.weltatia.network;

import com.weltatia.inbox.UnlockMaintenanceRunnable;
import com.weltatia.inbox.UnlockRunnable;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

final class UnlockResponseHandler implements Runnable {

	private UnlockRequest request;
	private HttpResponse response;

	UnlockResponseHandler(UnlockRequest request, HttpResponse response) {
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

					// For example, 503 with success false and a maintenance text shows
					// maintenance, 403 with an error text shows that text, and success true counts
					// as unlocked whatever the status code.
					if (status == 503 && !success && msg != null) {
						// maintainance mode
						UnlockListener listener = request.listener;
						if (listener.fragment.activity != null) {
							listener.fragment.activity.runOnUiThread(new UnlockMaintenanceRunnable(listener, msg));
						}
					} else if (status != 200 && !success && error != null) {
						// error response
						request.listener.notifyError(error);
					} else {
						// Success false with no error or maintenance text gets the generic 2007
						// error.
						if (success) {
							// success response
							UnlockListener listener = request.listener;
							if (listener.fragment.activity != null) {
								listener.fragment.activity.runOnUiThread(new UnlockRunnable(listener));
							}
						} else {
							request.listener.notifyError("Error code: 2007");
						}
					}

					// Returning here keeps the generic 2007 error below for missing responses,
					// missing Content-Type or parse failures.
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
