/*
 * Turns taps on contact rows into intents, using the tag ContactDetailAdapter set on the row. A
 * "tel:" tag starts ACTION_CALL with that URI. Any other tag starts ACTION_SEND with the tag as
 * the e-mail recipient. Untagged rows do nothing.
 */
package com.weltatia.app;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

final class ContactItemClickListener implements AdapterView.OnItemClickListener {
	private ContactViewActivity activity;
	
	ContactItemClickListener(ContactViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		if (view.getTag() != null) {
			String tag = (String)view.getTag();
			Intent intent = new Intent();
			
			if (!tag.startsWith("tel:")) {
				intent.setAction(Intent.ACTION_SEND);
				intent.setType("text/html");
				intent.putExtra("android.intent.extra.EMAIL", new String[]{tag});
			} else {
				// ACTION_CALL places the call directly and requires the CALL_PHONE permission.
				intent.setAction(Intent.ACTION_CALL);
				intent.setData(Uri.parse(tag));
			}
			
			this.activity.startActivity(intent);
		}
	}
}
