package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** 控制弹窗的文案。 */
internal data class ControlCopy(
    val title: String,
    val description: String,
    val button: String,
    val done: String,
    val icon: ImageVector,
    val color: Color,
    val outcome: String,
    val from: Set<String>,
)
