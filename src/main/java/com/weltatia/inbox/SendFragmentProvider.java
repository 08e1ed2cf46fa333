/*
 * Guice provider that creates a new SendFragment on each get call.
 */
package com.weltatia.inbox;

import android.content.Context;

import com.google.inject.Inject;
import com.google.inject.Provider;

public class SendFragmentProvider implements Provider<SendFragment> {
    @Inject Context context;
    @Override
    public SendFragment get() {
        return new SendFragment();
    }
}
