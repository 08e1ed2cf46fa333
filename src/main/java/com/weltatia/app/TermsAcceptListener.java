/*
 * Click handler for the accept button on the terms screen; it records the choice in the activity's
 * consent store before closing.
 */
package com.weltatia.app;

import android.app.Activity;
import android.view.View;

/**
 * Stores acceptance and finishes with RESULT_CANCELED.
 */
final class TermsAcceptListener implements View.OnClickListener {

	private TermsOfUseActivity activity;

	TermsAcceptListener(TermsOfUseActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.consentStore.setTermsAccepted(true);
		// Unlike the decline path's RESULT_OK, this result carries no data and so no termination
		// request for the caller.
		activity.setResult(Activity.RESULT_CANCELED);
		activity.finish();
	}

}
