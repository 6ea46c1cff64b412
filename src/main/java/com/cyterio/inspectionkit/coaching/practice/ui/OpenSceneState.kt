package com.cyterio.inspectionkit.coaching.practice.ui

/**
 * The practice screen's scene: [Loading] while it is fetched, [Failed] when it cannot be opened,
 * and [Open] with its controller once it is ready.
 */
internal sealed interface OpenSceneState {
    data object Loading : OpenSceneState

    /** The scene could not be opened. */
    data object Failed : OpenSceneState

    /**
     * Only this state carries a controller, so nothing drives the scene before it opens.
     */
    data class Open(val controller: PracticeSceneController) : OpenSceneState
}
