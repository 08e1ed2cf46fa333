/*
 * One tutorial page showing a caption and a background image. newInstance stores both in fields,
 * onSaveInstanceState writes them to the bundle, and onCreateView reads them back. A page rebuilt
 * by the system after losing its fields therefore keeps its content.
 */
package com.weltatia.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltatia.R;

public final class TutorialFragment extends Fragment {

	private String title;
	private int imageRes;

	public static TutorialFragment newInstance(String title, int imageId) {
		final TutorialFragment fragment = new TutorialFragment();
		fragment.title = title;
		fragment.imageRes = imageId;

		return fragment;
	}

	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only a bundle written by onSaveInstanceState holds these keys; for a fresh page the
		// values set by newInstance stand.
		if (savedInstanceState != null && savedInstanceState.containsKey("ImageFragment:Title")) {
			title = savedInstanceState.getString("ImageFragment:Title");
			imageRes = savedInstanceState.getInt("ImageFragment:Image");
		}

		final View view = inflater.inflate(R.layout.tutorial, null);
		((TextView)view.findViewById(R.id.tutorial_text)).setText(title);
		((ImageView)view.findViewById(R.id.tutorial_image)).setBackgroundResource(imageRes);

		return view;
	}

	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// These keys must match the ones read in onCreateView.
		outState.putString("ImageFragment:Title", title);
		outState.putInt("ImageFragment:Image", imageRes);
	}

}
