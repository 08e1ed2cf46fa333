/*
 * Opens the system contact picker through an ACTION_PICK intent on the contacts content uri, and
 * offers it as a single picker option under the contacts title.
 */
package com.weltatia.attachment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;

import com.weltatia.R;
import com.weltatia.app.Attachment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import roboguice.RoboGuice;

public final class ContactSource extends AttachmentSource {

    private ArrayList<Attachment> attachments = new ArrayList<Attachment>();

    public ContactSource(Context context) {
        super(context);
        RoboGuice.getInjector(context).injectMembersWithoutViews(this);
    }

    @Override
    public final Map<Integer, Object[]> getPickerOptions() {
        Map<Integer, Object[]> map = new HashMap<Integer, Object[]>();
        // The key is the title string resource; the value pairs the localized title text with the
        // contact icon.
        map.put(R.string.title_contacts, new Object[] { context.getString(R.string.title_contacts), R.drawable.icon_contact });
        return map;
    }

    @Override
    public final Intent createPickerIntent(int type) {
        // The same intent is built for every type, since this source has only one option.
        return new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
    }

    @Override
    public final Uri buildUri(Intent intent) {
        intent.getData();

        return null;
    }
    
    @Override
    public final boolean isMultiple() {
        return false;
    }
    
	@Override
	public final ArrayList<Attachment> getAttachments() {
		return this.attachments;
	}	
	
}
