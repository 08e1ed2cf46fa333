package com.weltatia.inbox;

import android.content.Context;

import com.google.inject.Inject;
import com.google.inject.Provider;

public class SendFragmentProvider implements Provider {
    @Inject Context context;
    @Override
    public Object get() {
        return new SendFragment();
    }
}
