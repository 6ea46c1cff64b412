/*
 * Bundles a text field value with a list of pending chat mentions.
 */
package com.cyterio.inspectionkit.composeUI.screen

import androidx.compose.ui.text.input.TextFieldValue

internal data class AtomicMentionEditResult(
    val value: TextFieldValue,
    val pendingMentions: List<PendingChatMention>
)
