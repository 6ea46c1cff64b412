package com.cyterio.inspectionkit.composeUI.message.widgets

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap

/** 一个叠加标记：配置 + 着色 [tint] 与图片 [image]。 */
internal data class FacadeOverlay(
    val config: FacadeSiteOverlayConfig,
    val tint: Color,
    val image: ImageBitmap,
)
