/*
 * Exposes the domain short-label formatting as a reusable (Double) -> String function object.
 */
package com.cyterio.inspectionkit.composeUI.charts.bi

import com.cyterio.inspectionkit.bi.domain.formatBiShortLabel

/** [formatBiShortLabel] as a function object. */
@Suppress("FunctionName")
internal object BiShortLabelFormatter : (Double) -> String {
    override fun invoke(v: Double): String = formatBiShortLabel(v)
}
