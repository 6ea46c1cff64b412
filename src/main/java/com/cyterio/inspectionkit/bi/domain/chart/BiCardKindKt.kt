/*
 * Converts between pixel heights and card grid rows, and ignores small drag resizes.
 */
@file:JvmMultifileClass
@file:JvmName("BiCardKindKt")

package com.cyterio.inspectionkit.bi.domain.chart

import kotlin.math.abs
import kotlin.math.round as rint

const val kBiStackedBelow: Int = 600

const val kBiThreeColumnsFrom: Int = 1100

const val kBiGridRowPx: Int = 80

const val kBiGridGapPx: Int = 12

/**
 * This inverts biRowsHeight: 308 px gives (308+12)/80 = 4 rows. The result is rounded and clamped
 * to 1..24.
 */
fun biRowsAt(px: Double): Int = (rint((px + kBiGridGapPx) / kBiGridRowPx).toInt())
    .coerceIn(1, 24)

// 返回 null = 本帧不变(小移动/新旧相同);非 null = 提交此新行数
fun biNarrowResizeRows(start: Double, dy: Double, current: Int?): Int? {
    // Drags shorter than 40 px, half a row, are ignored.
    if (abs(dy) < 40) return null
    val rows = biRowsAt(start + dy)
    return if (rows == current) null else rows
}

fun biRowsHeight(rows: Int): Int = rows * kBiGridRowPx - kBiGridGapPx
