package com.cyterio.inspectionkit.posterstudio

import androidx.compose.runtime.DisposableEffectResult
import java.util.concurrent.atomic.AtomicBoolean

/** Clears the alive flag when the composable leaves composition. */
class PageAliveDisposable(private val pageAlive: AtomicBoolean) : DisposableEffectResult {
    /**
     * Only ever sets false; setting the flag true is left to its owner.
     */
    override fun dispose() {
        pageAlive.set(false)
    }
}
