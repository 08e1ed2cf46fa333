package com.weltatia;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * android-all carries 22 legacy org.apache.http classes (conn.ssl.*, conn.scheme.*, params.HttpParams ...).
 * Robolectric's sandbox class loader prefers android-all over the test classpath, so httpclient 4.5 would see
 * the old AllowAllHostnameVerifier (no INSTANCE field) -> NoSuchFieldError. Loading org.apache.http.* from the
 * ordinary class path (httpcore/httpclient before android-all) avoids that. Note: a real device has the same
 * legacy classes on its boot class path, so there this NoSuchFieldError is real, not a test artefact.
 */
public class ApacheHttpSandboxRunner extends RobolectricTestRunner {
    public ApacheHttpSandboxRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // Starts from the default configuration for the method, so Robolectric's other loading
        // rules still apply and only org.apache.http moves to the class path.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                // InstrumentationConfiguration.equals()/hashCode() ignore packagesToNotAcquire, so without a
                // differing key field a sandbox already built for a plain RobolectricTestRunner class is reused.
                .doNotAcquireClass("org.apache.http.impl.client.HttpClients")
                .build();
    }
}
