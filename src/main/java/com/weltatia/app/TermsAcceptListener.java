package com.weltatia.app;

import android.view.View;

/**
 * Stores acceptance and finishes with result 0, which is RESULT_CANCELED.
 */
final class TermsAcceptListener implements View.OnClickListener {

	private TermsOfUseActivity activity;

	TermsAcceptListener(TermsOfUseActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.consentStore.setTermsAccepted(true);
		activity.setResult(0);
		activity.finish();
	}

}
