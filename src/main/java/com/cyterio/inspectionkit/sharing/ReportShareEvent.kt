package com.cyterio.inspectionkit.sharing

/**
 * The result of a report share: it went out, or it failed with a message for the user.
 */
sealed class ReportShareEvent {
    object Success : ReportShareEvent()

    data class Failed(val message: String) : ReportShareEvent()
}
