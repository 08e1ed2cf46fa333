package com.weltatia.network.http;

import android.content.Context;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;

/**
 * Posts RequestParams to the service, form-encoded or as multipart/form-data, and returns the
 * response with its body already read, so handlers can read it on any thread after the
 * connection is closed.
 */
public final class HttpSender {

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	/**
	 * The context is not needed to send; the requests pass the task's.
	 */
	public HttpSender(Context context) {
	}

	/**
	 * Sends the fields form-encoded; file parts are not sent.
	 */
	public HttpResponse post(String url, RequestParams params) throws IOException {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (String[] field : params.fields) {
			// Index 0 is the field name and index 1 its value, as RequestParams stores them.
			pairs.add(new BasicNameValuePair(field[0], field[1]));
		}
		// The values are sent UTF-8 encoded, so non-ASCII text survives.
		return send(url, new UrlEncodedFormEntity(pairs, UTF_8));
	}

	/**
	 * Sends the fields as text parts and every file part under its name; a file without a mime
	 * type goes as application/octet-stream.
	 */
	public HttpResponse postMultipart(String url, RequestParams params) throws IOException {
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		// RFC6532 mode lets part headers, such as file names, carry UTF-8 characters.
		builder.setMode(HttpMultipartMode.RFC6532);
		builder.setCharset(UTF_8);
		ContentType text = ContentType.create("text/plain", UTF_8);
		for (String[] field : params.fields) {
			builder.addTextBody(field[0], field[1], text);
		}
		for (RequestParams.FilePart file : params.files) {
			// A mime type string that cannot be parsed throws from ContentType.parse before
			// anything is sent.
			ContentType type = file.mimeType == null ? ContentType.DEFAULT_BINARY : ContentType.parse(file.mimeType);
			builder.addBinaryBody(file.name, file.stream, type, file.fileName);
		}
		return send(url, builder.build());
	}

	private HttpResponse send(String url, HttpEntity entity) throws IOException {
		HttpPost post = new HttpPost(url);
		post.setEntity(entity);
		// Each request gets a new client. Closing it in finally releases the connection, which is
		// why the body is buffered first.
		CloseableHttpClient client = HttpClients.createDefault();
		try {
			HttpResponse response = client.execute(post);
			if (response.getEntity() != null) {
				// BufferedHttpEntity reads the whole body into memory while the connection is
				// still open. After close, only this copy can be read.
				response.setEntity(new BufferedHttpEntity(response.getEntity()));
			}
			return response;
		} finally {
			client.close();
		}
	}
}
