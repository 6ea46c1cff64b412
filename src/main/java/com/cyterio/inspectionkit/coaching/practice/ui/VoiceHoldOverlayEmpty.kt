/*
 * A single stateless callback that does nothing when invoked.
 */
package com.cyterio.inspectionkit.coaching.practice.ui

internal object VoiceHoldOverlayEmpty : () -> Unit {
    override fun invoke() = Unit
}
