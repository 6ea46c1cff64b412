/*
 * Runs one exit attempt at a time. It requests a close and leaves at once if that is allowed;
 * otherwise it passes the refusal message to confirm.
 */
package com.cyterio.inspectionkit.posterstudio

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PosterStudioExit(
    private val scope: CoroutineScope,
    private val requestClose: suspend () -> PosterStudioCloseAnswer,
    private val confirm: suspend (String) -> Boolean,
    private val onLeave: () -> Unit,
) {
    private var running: Job? = null

    fun exit() {
        // A call made while the previous attempt is still active is dropped, so repeated exits
        // during a pending close start nothing new.
        if (running?.isActive == true) return
        running = scope.launch {
            when (val answer = requestClose()) {
                PosterStudioCloseAnswer.Close -> onLeave()
                is PosterStudioCloseAnswer.Refused -> {
                    if (confirm(answer.message)) onLeave()
                }
            }
        }
    }
}
