/*
 * Completion callback for startRemarkVoiceInput that does nothing when input finishes.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

internal object RemarkVoiceDoneAction : () -> Unit {
    override fun invoke() = Unit
}
