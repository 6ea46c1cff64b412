package com.cyterio.inspectionkit.apdm.ui.campaign

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/** 控制按钮的展示样式。 */
data class ApdmControlLook(val icon: ImageVector, val color: Color, val danger: Boolean = false)
