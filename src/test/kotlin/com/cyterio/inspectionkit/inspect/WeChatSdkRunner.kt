package com.cyterio.inspectionkit.inspect

import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration

/**
 * Robolectric runner for tests that reach the WeChat OpenSDK: its classes ship without stack map
 * frames and fail the JVM verifier as they are; instrumenting them rewrites them with frames.
 */
class WeChatSdkRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .addInstrumentedPackage("com.tencent.mm.opensdk")
            .build()
}
