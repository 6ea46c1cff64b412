package com.cyterio.inspectionkit.composeUI.zhicheai

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** 首页的开场建议项。 */
data class PrilevioAiStarter(val text: String, val icon: ImageVector, val color: Color)
