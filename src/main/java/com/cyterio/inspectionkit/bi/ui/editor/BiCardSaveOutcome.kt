package com.cyterio.inspectionkit.bi.ui.editor

/**
 * Result of saving a card: [Ok], or [Refused] with a message to show.
 */
internal sealed class BiCardSaveOutcome {
    /**
     * Ok is a singleton with no payload.
     */
    object Ok : BiCardSaveOutcome()
    data class Refused(val message: String) : BiCardSaveOutcome()
}
