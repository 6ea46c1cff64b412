/*
 * A Compose ViewConfiguration whose long-press timeout getter always returns the file constant;
 * every other member comes from base.
 */
package com.cyterio.inspectionkit.bi.ui.dashboard

import androidx.compose.ui.platform.ViewConfiguration

private const val BiHoldPressMillis = 250L

/**
 * 把长按判定时间固定为 250ms。除 [longPressTimeoutMillis] 外原样代理 base。
 */
internal class BiHoldConfiguration(base: ViewConfiguration) : ViewConfiguration by base {
    override val longPressTimeoutMillis: Long get() = BiHoldPressMillis
}
