package com.weltatia.network;

import android.content.Context;

import java.util.ArrayList;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;

/**
 * One queued request: what RequestManager fills in at submit time and the request sends.
 */
final class RequestTask {

	/**
	 * These are plain unsynchronized fields. They are filled before the request runs and are only
	 * read once it runs.
	 */
	JSONObject params;
	int requestId;
	String token;
	String id;
	String from;
	Context context;
	String appVersion;
	String correctOrientation;
	String optimizeImages;
	boolean requiresLocation;
	boolean started;
	FutureTask<Object> future;
	String metadataPath;
	boolean hasAttachment;
	ArrayList<?> attachments;
}
