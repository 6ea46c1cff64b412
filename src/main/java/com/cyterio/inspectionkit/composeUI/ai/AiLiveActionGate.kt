/*
 * Reports true on completion only once streaming has been seen; the latch never resets.
 */
package com.cyterio.inspectionkit.composeUI.ai

internal class AiLiveActionGate {
    private var sawStreaming = false

    fun observe(streaming: Boolean, completed: Boolean): Boolean {
        if (streaming) sawStreaming = true
        return sawStreaming && completed
    }
}
