/*
 * Holds one fact entry: key, icon, text, a tone defaulting to Muted, and an optional click handler
 * that is null unless given.
 */
package com.cyterio.inspectionkit.apdm.ui.components

import androidx.compose.ui.graphics.vector.ImageVector

data class ApdmFact(
    val key: String,
    val icon: ImageVector,
    val text: String,
    val tone: ApdmFactTone = ApdmFactTone.Muted,
    val onClick: (() -> Unit)? = null,
)
