/*
 * Callback for unsolved payloads that does nothing and discards every payload it receives.
 */
package com.cyterio.inspectionkit.composeUI.screen

import com.cyterio.inspectionkit.model.UnsolvedPayload

private object TaskFinishedUnsolvedPayloadIgnored : (UnsolvedPayload) -> Unit {
    override fun invoke(it: UnsolvedPayload) {
    }
}
