/*
 * Receives the outcome of a locate: the found item's token, id, sender and metadata, a maintenance
 * message, or an error.
 */
package com.weltatia.network;

import org.json.JSONObject;

public interface LocateListener {

	void onLocated(String token, String id, String from, JSONObject metadata);

	void onMaintenance(String msg);

	void onError(String error);
}
