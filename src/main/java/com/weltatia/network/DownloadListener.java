/*
 * Receives the result of a download: the body stream with the sender and metadata, a maintenance
 * message, or an error text.
 */
package com.weltatia.network;

import java.io.InputStream;

import org.json.JSONObject;

public interface DownloadListener {

	void onDownloaded(String sender, JSONObject metadata,
			InputStream bodyInputStream);

	void onMaintenance(String msg);

	void onError(String error);
}
