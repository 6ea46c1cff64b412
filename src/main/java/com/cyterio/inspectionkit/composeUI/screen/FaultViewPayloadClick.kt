/*
 * No-op handler for an unsolved payload. Calling it has no effect.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.model.UnsolvedPayload

internal object FaultViewPayloadClick : (UnsolvedPayload) -> Unit {
    override fun invoke(it: UnsolvedPayload) {
    }
}
