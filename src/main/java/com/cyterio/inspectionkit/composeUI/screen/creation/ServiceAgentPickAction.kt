/*
 * No-argument callback that sets the shared pickType state to "service_agent" when invoked.
 */
package com.cyterio.inspectionkit.composeUI.screen.creation

import androidx.compose.runtime.MutableState

internal class ServiceAgentPickAction(
    private val pickType: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        pickType.value = "service_agent"
    }
}
