/*
 * Sets the accessibility description of a navigation icon: the left chevron reads as 返回, any other
 * vector as 关闭.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.chat

import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons

private class BackIconSemantics(private val backIcon: ImageVector) : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        // The check is by equality with the shared chevron icon, so any other vector, even a
        // similar one, gets 关闭.
        semantics.contentDescription = if (backIcon == PrilevioAiIcons.chevronLeft) "返回" else "关闭"
    }
}
