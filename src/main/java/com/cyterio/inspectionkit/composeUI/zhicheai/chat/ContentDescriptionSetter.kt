/*
 * Semantics block that gives a node a fixed accessibility description for screen readers.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.chat

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

val ContentDescriptionSetter: SemanticsPropertyReceiver.() -> Unit = {
    contentDescription = "\u8f93\u5165\u6d88\u606f"
}
