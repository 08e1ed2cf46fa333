/*
 * Click handler for declining the terms. It stores the refusal, then finishes with RESULT_OK and
 * app_needs_to_terminate set to true, so the caller can tell this result from acceptance.
 */
package com.weltatia.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class TermsDeclineListener implements View.OnClickListener {

	private TermsOfUseActivity activity;

	TermsDeclineListener(TermsOfUseActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		activity.consentStore.setTermsAccepted(false);

		final Intent data = new Intent();
		data.putExtra("app_needs_to_terminate", true);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}

}
