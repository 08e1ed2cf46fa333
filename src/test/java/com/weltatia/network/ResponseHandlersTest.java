package com.weltatia.network;

import static org.junit.Assert.*;

import android.app.AlertDialog;

import com.weltatia.R;
import com.weltatia.ShareTestCase;
import com.weltatia.inbox.SendFragment;

import java.io.InputStream;
import java.util.Scanner;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Each response handler's branches: success, an "error" text, 503 maintenance, and no answer, no
 * Content-Type or an unreadable body as "Error code: 2007".
 */
public class ResponseHandlersTest extends ShareTestCase {
	private static final String JSON = "application/json";
	private static final String ERROR_2007 = "Error code: 2007";

	@Test
	public void uploadAndUnlockAnswersReachTheirDialogs() throws Exception {
		start();
		settings().setFullName("Anna");
		service.setMaintenance("Back soon");
		AlertDialog maintenance = shareDocument(tapShare(), "text");
		assertDialog("Maintenance", "Back soon", maintenance);
		SendFragment send = (SendFragment) main.getSupportFragmentManager().findFragmentById(R.id.content);
		UploadRequest upload = new UploadRequest(new Vector(), new RequestTask(), null, new UploadListener(send));
		UnlockRequest unlock = new UnlockRequest(new Vector(), new RequestTask(), null, new UnlockListener(send));

		String[][] cases = {
			{"200", JSON, "{\"success\":true,\"id\":\"u1\"}", "Ready to share", "", "Share code", ""},
			{"404", JSON, "{\"error\":\"Gone\"}", "Error", "Gone", "Error", "Gone"},
			{"503", JSON, "{\"maintenance\":\"Back soon\"}", "Maintenance", "Back soon", "Maintenance", "Back soon"},
			{"500", JSON, "{\"success\":false}", "Error", ERROR_2007, "Error", ERROR_2007},
			{"200", null, "{\"success\":true}", "Error", ERROR_2007, "Error", ERROR_2007},
			{"200", JSON, "<html>", "Error", ERROR_2007, "Error", ERROR_2007},
			{null, null, null, "Error", ERROR_2007, "Error", ERROR_2007},
		};
		for (String[] answer : cases) {
			assertDialog(answer[3], answer[4], run(new UploadResponseHandler(upload, response(answer))));
			assertDialog(answer[5], answer[6], run(new UnlockResponseHandler(unlock, response(answer))));
		}
	}

	@Test
	public void locateAndDownloadAnswersReachTheirCallbacks() throws Exception {
		RequestTask task = new RequestTask();
		task.token = "K7Q2";
		task.from = "Bob";
		Recorder recorder = new Recorder();
		LocateRequest locate = new LocateRequest(new Vector(), task, null, recorder);
		DownloadRequest download = new DownloadRequest(new Vector(), task, new JSONObject("{\"name\":\"a.txt\"}"), null, recorder);

		String[][] cases = {
			{"200", JSON, "{\"success\":true,\"id\":\"u1\",\"from\":\"Bob\",\"metadata\":{\"name\":\"a.txt\"}}",
					"located K7Q2 u1 Bob a.txt", "downloaded Bob a.txt {\"success\":true,\"id\":\"u1\",\"from\":\"Bob\",\"metadata\":{\"name\":\"a.txt\"}}"},
			{"404", JSON, "{\"error\":\"Gone\"}", "error Gone", "error Gone"},
			{"503", JSON, "{\"maintenance\":\"Back soon\"}", "maintenance Back soon", "maintenance Back soon"},
			{"500", JSON, "{\"success\":false}", "error " + ERROR_2007, "error " + ERROR_2007},
			{"200", null, "{\"success\":true}", "error " + ERROR_2007, "error " + ERROR_2007},
			{"404", JSON, "<html>", "error " + ERROR_2007, "error " + ERROR_2007},
			{null, null, null, "error " + ERROR_2007, "error " + ERROR_2007},
		};
		for (String[] answer : cases) {
			recorder.last = null;
			new LocateResponseHandler(locate, response(answer)).run();
			assertEquals(answer[3], recorder.last);
			recorder.last = null;
			new DownloadResponseHandler(download, response(answer)).run();
			assertEquals(answer[4], recorder.last);
		}
	}

	/** The answer as HttpSender returns it: status, Content-Type (none if null) and body; none at all if the status is null. */
	private static HttpResponse response(String[] answer) throws Exception {
		if (answer[0] == null) {
			return null;
		}
		BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, Integer.parseInt(answer[0]), "");
		response.setEntity(new StringEntity(answer[2], "UTF-8"));
		if (answer[1] != null) {
			response.setHeader("Content-Type", answer[1]);
		}
		return response;
	}

	/** Runs the handler as the main thread does once the request posts it; gives the dialog then showing. */
	private static AlertDialog run(Runnable handler) {
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		handler.run();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static void assertDialog(String title, String messageEnd, AlertDialog dialog) {
		assertTrue(dialog.isShowing());
		assertEquals(title, title(dialog));
		assertTrue(message(dialog), message(dialog).endsWith(messageEnd));
	}

	/** Notes the last callback a handler made. */
	private static final class Recorder implements LocateListener, DownloadListener {
		String last;

		@Override
		public void onLocated(String token, String id, String from, JSONObject metadata) {
			last = "located " + token + " " + id + " " + from + " " + metadata.optString("name");
		}

		@Override
		public void onDownloaded(String sender, JSONObject metadata, InputStream body) {
			last = "downloaded " + sender + " " + metadata.optString("name") + " " + new Scanner(body, "UTF-8").useDelimiter("\\A").next();
		}

		@Override
		public void onMaintenance(String msg) {
			last = "maintenance " + msg;
		}

		@Override
		public void onError(String error) {
			last = "error " + error;
		}
	}
}
