/*
 * Takes the text from a name prompt and either submits it to an InboxFragment or ends that
 * fragment's refresh.
 */
package com.weltatia.app;

import com.weltatia.inbox.InboxFragment;

public final class NameInputHandler {

    private InboxFragment fragment;

    public NameInputHandler(InboxFragment fragment) {
        this.fragment = fragment;
    }

    public final void submitName(String result) {
        if (result != null && result.trim().length() > 0) {
            // The fragment's dialog reference is cleared before the text is submitted as a
            // one-element token array.
            fragment.dialog = null;
            InboxFragment.submitTokens(fragment, new String[]{result});
        } else {
            // Null or whitespace-only text submits nothing; only the list's onRefreshComplete is
            // called.
            fragment.listView.onRefreshComplete();
        }
    }
}
