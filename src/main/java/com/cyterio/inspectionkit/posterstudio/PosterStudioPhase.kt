package com.cyterio.inspectionkit.posterstudio

/** Where a poster studio session stands: connecting, ready, or failed with a message to show. */
sealed interface PosterStudioPhase {
    data object Connecting : PosterStudioPhase
    data object Ready : PosterStudioPhase
    data class Failed(val message: String) : PosterStudioPhase
}
