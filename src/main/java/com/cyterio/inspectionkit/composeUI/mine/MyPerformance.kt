/*
 * Pure helpers for the performance screen. Two of them decide which state to show around a reload.
 * One rounds a chart maximum up to a tidy four-tick axis, and one turns a date string into a
 * weekday label.
 */
package com.cyterio.inspectionkit.composeUI.mine

import java.util.Calendar
import kotlin.math.floor
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.pow

/** Y 轴固定 4 个刻度。 */
const val kTickCount = 4

fun afterFailure(prev: MyPerformanceState): MyPerformanceState =
// 失败：已有画面原样保留；刷新失败不盖掉旧数据

    if (prev is MyPerformanceState.Ready) prev else MyPerformanceState.Failed

fun beforeReload(prev: MyPerformanceState): MyPerformanceState =
// 进入加载：只有上次失败才盖 Loading；是否请求由调用方 loadOnce 去重

    if (prev is MyPerformanceState.Failed) MyPerformanceState.Loading else prev

fun niceAxisMax(maxValue: Int): Double {
    // 每格步长取整到 1/2/5/10 × 量级，再乘以刻度数。

    val raw = max(maxValue.toDouble() / kTickCount, 1.0)
    val magnitude = 10.0.pow(floor(log10(raw)))
    // For example, maxValue 37 gives raw 9.25, magnitude 1, step 10 and an axis of 40. maxValue 0
    // gives raw 1 and an axis of 4.
    val step = listOf(1, 2, 5, 10).map { it * magnitude }.firstOrNull { it >= raw } ?: (10 * magnitude)
    return step * kTickCount
}

fun weekdayOf(date: String): String {
    // "2026-07-25" → "周六"；解析失败回退原串。

    return try {
        val parts = date.take(10).split("-").map { it.toInt() }
        val cal = Calendar.getInstance()
        cal.clear()
        cal.set(parts[0], parts[1] - 1, parts[2])
        kWeekdays[cal.get(Calendar.DAY_OF_WEEK) - 1]
    } catch (_: Throwable) {
        date
    }
}

private val kWeekdays = listOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")
