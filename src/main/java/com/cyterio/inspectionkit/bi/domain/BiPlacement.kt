package com.cyterio.inspectionkit.bi.domain

/**
 * 放置位置
 * @param anchor 放到哪个位置
 * @param size 尺寸，可为空
 */
data class BiPlacement(
    val anchor: BiPlacementAnchor,
    val size: BiPlacementSize? = null,
)
