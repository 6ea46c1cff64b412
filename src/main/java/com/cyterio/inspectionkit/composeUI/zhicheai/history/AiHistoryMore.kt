package com.cyterio.inspectionkit.composeUI.zhicheai.history

/** State of the next-page request. */
internal enum class AiHistoryMore {
    Idle,
    Loading,
    /**
     * Cleared only by the next loadMore or by a fresh load.
     */
    Failed,
}
