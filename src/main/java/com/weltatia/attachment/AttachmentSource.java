/*
 * Base contract for attachment sources: each lists its picker options, builds a picker intent,
 * turns the picker result into a metadata uri and exposes the attachments gathered so far, using
 * the context kept here.
 */
package com.weltatia.attachment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.weltatia.app.Attachment;

import java.util.ArrayList;
import java.util.Map;

public abstract class AttachmentSource {

    protected Context context;

    public AttachmentSource(Context context) {
        this.context = context;
    }

    public abstract Map<Integer, Object[]> getPickerOptions();
    public abstract Intent createPickerIntent(int type);
    public abstract Uri buildUri(Intent data);
    public abstract boolean isMultiple();
    public abstract ArrayList<Attachment> getAttachments();
}
