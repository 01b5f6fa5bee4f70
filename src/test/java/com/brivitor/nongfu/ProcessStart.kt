package com.brivitor.nongfu

import javax.inject.Named
import org.robolectric.android.internal.AndroidTestEnvironment
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.ShadowProvider
import org.robolectric.pluginapi.Sdk
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Robolectric's environment creating the manifest's content providers (the libraries' merged in: androidx.startup's
 * initializers) before Application.onCreate, as Android does when the app's process starts.
 * Chosen through META-INF/services/org.robolectric.internal.AndroidSandbox$TestEnvironmentSpec.
 */
class ProcessStart : AndroidSandbox.TestEnvironmentSpec(Environment::class.java) {
    class Environment(
        @Named("runtimeSdk") runtimeSdk: Sdk,
        @Named("compileSdk") compileSdk: Sdk,
        shadowProviders: Array<ShadowProvider>,
        plugins: Array<TestEnvironmentLifecyclePlugin>,
    ) : AndroidTestEnvironment(runtimeSdk, compileSdk, shadowProviders, plugins) {
        init { setInstallContentProviders(true) }
    }
}
