package com.cyterio.inspectionkit.composeUI.charts.bi

/** 卡片头部、内容、底部各自的尺寸 */
data class BiCardFitParts(val header: Float = 0f, val content: Float = 0f, val footer: Float = 0f) {
}
