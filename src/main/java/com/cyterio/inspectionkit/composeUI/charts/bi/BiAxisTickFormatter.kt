/*
 * Exposes the domain axis-tick formatting as a plain (Double) -> String, so it can be passed
 * wherever a lambda is expected.
 */
package com.cyterio.inspectionkit.composeUI.charts.bi

import com.cyterio.inspectionkit.bi.domain.formatBiAxisTick

/** [formatBiAxisTick] as a function object. */
@Suppress("FunctionName")
internal object BiAxisTickFormatter : (Double) -> String {
    override fun invoke(v: Double): String = formatBiAxisTick(v)
}
