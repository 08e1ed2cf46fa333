/*
 * Runs the app once outside a device to show its first two screens: a local sharing service stub
 * is started and its URL is put in the "service.url" system property, MainActivity is built, the
 * terms screen is built from the intent MainActivity launched, and that screen is accepted and its
 * result handed back. Each screen goes to show, which prints the texts of its visible views depth
 * first and draws its decor view into a PNG file.
 */
package com.weltatia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltatia.app.MainActivity;
import com.weltatia.app.TermsOfUseActivity;
import com.weltatia.R;
import com.weltatia.service.SharingServiceStub;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start command (see README): runs MainApp and MainActivity in the Robolectric host with the
 * sharing-service stand-in, prints the visible texts of each screen and writes a screenshot of it
 * to target/screens. Not part of the test run (its name matches no test pattern).
 */
@RunWith(ApacheHttpSandboxRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		SharingServiceStub service = SharingServiceStub.start();
		System.setProperty("service.url", service.getUrl());
		System.out.println("Sharing service stand-in at " + service.getUrl());

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Robolectric only records started activities, so the terms intent is taken from the
		// shadow and built by hand. It is also kept, so that the result can be matched to it.
		android.content.Intent terms = shadowOf(main).getNextStartedActivity();
		TermsOfUseActivity termsScreen = Robolectric.buildActivity(TermsOfUseActivity.class, terms).setup().get();
		show(termsScreen, "1-terms");

		termsScreen.findViewById(R.id.accept).performClick();
		shadowOf(main).receiveResult(terms, shadowOf(termsScreen).getResultCode(), shadowOf(termsScreen).getResultIntent());
		// Runs the work that the result posted to the main looper, so that the second capture
		// shows the screen after acceptance.
		ShadowLooper.idleMainLooper();
		show(main, "2-main");
		service.stop();
	}

	private static void show(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + activity.getClass().getSimpleName() + " ==");
		printTexts(root);
		// The decor view must already be laid out by setup(), because a zero width or height makes
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file.getAbsolutePath());
	}

	private static void printTexts(View view) {
		// isShown is false when the view or any of its ancestors is not visible, so a hidden
		// subtree is skipped whole.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
