package com.cyterio.inspectionkit.testing

import android.view.View
import androidx.compose.runtime.Recomposer
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.platform.InfiniteAnimationPolicy
import androidx.compose.ui.platform.WindowRecomposerFactory
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.compose.ui.platform.createLifecycleAwareWindowRecomposer
import kotlinx.coroutines.awaitCancellation

/**
 * Compose on the Robolectric host. A frame request there moves the clock on and runs the frame at
 * once, so an endless animation (a Popup or sheet polling its place on screen each frame, an
 * infinite transition) keeps the main looper's idle() from ever returning. As Compose's own test
 * rule does, each window's Recomposer carries a policy that holds endless animations back (they
 * stay at their first frame); everything else runs as on a device.
 */
@OptIn(InternalComposeUiApi::class)
object ComposeTestHost : InfiniteAnimationPolicy {
    override suspend fun <R> onInfiniteOperation(block: suspend () -> R): R = awaitCancellation()

    /** Called at each test's app start (MMKV.initialize), before any window composes. */
    @JvmStatic
    fun install() = WindowRecomposerPolicy.setFactory(object : WindowRecomposerFactory {
        override fun createRecomposer(windowRootView: View): Recomposer =
            windowRootView.createLifecycleAwareWindowRecomposer(ComposeTestHost)
    })
}
