package com.cyterio.inspectionkit.testing

import android.os.Handler
import android.view.Choreographer
import android.view.View
import androidx.compose.runtime.Recomposer
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.InfiniteAnimationPolicy
import androidx.compose.ui.platform.WindowRecomposerFactory
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.compose.ui.platform.createLifecycleAwareWindowRecomposer
import kotlinx.coroutines.awaitCancellation
import kotlin.coroutines.ContinuationInterceptor

/**
 * Compose on the Robolectric host. A frame request there moves the clock on and runs the frame at
 * once, so an endless animation (a Popup or sheet polling its place on screen each frame, an
 * infinite transition) keeps the main looper's idle() from ever returning. As Compose's own test
 * rule does, each window's Recomposer carries a policy that holds endless animations back (they
 * stay at their first frame); everything else runs as on a device. Each test also finds Compose's
 * main-thread dispatcher able to run what it holds (see [redeliverMainDispatcher]).
 */
@OptIn(InternalComposeUiApi::class)
object ComposeTestHost : InfiniteAnimationPolicy {
    override suspend fun <R> onInfiniteOperation(block: suspend () -> R): R = awaitCancellation()

    /** Called at each test's app start (MMKV.initialize), before any window composes. */
    @JvmStatic
    fun install() {
        WindowRecomposerPolicy.setFactory(object : WindowRecomposerFactory {
            override fun createRecomposer(windowRootView: View): Recomposer =
                windowRootView.createLifecycleAwareWindowRecomposer(ComposeTestHost)
        })
        redeliverMainDispatcher()
    }

    /**
     * The dispatcher is one per JVM; the main looper's queue and the Choreographer's callbacks are
     * dropped as each test ends. A dispatch made as the previous test ended (a page left open sees
     * the sign-out in its collectors) leaves it marked as posted with nothing posted: it would queue
     * every later effect, frame and snapshot notice and run none. Its posts are made again, so what
     * it holds runs, as a device's looper would run it; nothing is dropped.
     */
    private fun redeliverMainDispatcher() {
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        fun field(name: String) = AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }
        val callback = field("dispatchCallback").get(dispatcher)
        synchronized(field("lock").get(dispatcher)!!) {
            if (field("scheduledTrampolineDispatch").getBoolean(dispatcher)) {
                (field("handler").get(dispatcher) as Handler).post(callback as Runnable)
            }
            if (field("scheduledFrameDispatch").getBoolean(dispatcher)) {
                dispatcher.choreographer.postFrameCallback(callback as Choreographer.FrameCallback)
            }
        }
    }
}
