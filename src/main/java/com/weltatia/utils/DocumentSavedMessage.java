/*
 * UI-thread message that DocumentSaveTask posts once the copied document has been registered with
 * a non-null URI, reporting the save.
 */
package com.weltatia.utils;

import com.weltatia.R;

final class DocumentSavedMessage implements Runnable {

    private DocumentSaveTask task;

    DocumentSavedMessage(DocumentSaveTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.host.mainApp.showMessage(
            task.host.activity.getString(R.string.message_content_saved));
    }
}
