/*
 * Chooses the input bar icon from the text: empty or whitespace-only input shows PlusIcon with
 * showActionPanel, otherwise SendIcon.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.runtime.Composable

private class ChatInputBarIcon(
    private val value: String,
    private val showActionPanel: Boolean,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        if (value.isBlank()) PlusIcon(showActionPanel) else SendIcon()
    }
}
