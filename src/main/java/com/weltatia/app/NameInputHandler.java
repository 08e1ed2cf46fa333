package com.weltatia.app;

import com.weltatia.inbox.InboxFragment;

public final class NameInputHandler {

    private InboxFragment loader;

    public NameInputHandler(InboxFragment loader) {
        this.loader = loader;
    }

    public final void submitName(String result) {
        // A non-blank name clears the fragment's dialog reference and then submits it as a single
        // token. Null or blank input resets the list instead.
        if (result != null && result.trim().length() > 0) {
            loader.dialog = null;
            InboxFragment.submitTokens(loader, new String[]{result});
        } else {
            loader.listView.onRefreshComplete();
        }
    }
}
