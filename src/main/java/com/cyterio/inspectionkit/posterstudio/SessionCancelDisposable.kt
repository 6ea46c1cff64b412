package com.cyterio.inspectionkit.posterstudio

import androidx.compose.runtime.DisposableEffectResult

/** Cancels the active session when the view leaves composition. */
class SessionCancelDisposable(private val session: PosterStudioSession) : DisposableEffectResult {
    /**
     * Runs when the effect leaves composition or its keys change.
     */
    override fun dispose() {
        session.cancel()
    }
}
