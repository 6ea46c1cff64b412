/*
 * A click handler that moves one chart series to the right axis and passes the rebuilt look map to
 * onChange.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiAxisSide
import com.cyterio.inspectionkit.bi.domain.BiVizSeries
import com.cyterio.inspectionkit.bi.domain.BiVizSpec

/** 设为右轴 */
internal class SeriesAxisRightAction(
    private val onChange: (Map<String, BiSeriesLook>) -> Unit,
    private val viz: BiVizSpec,
    private val looks: Map<String, BiSeriesLook>,
    private val entry: BiVizSeries,
) : () -> Unit {
    override fun invoke() {
        // viz must be a Chart, or the cast fails; whether the chip may be tapped at all is decided
        // by the caller.
        onChange(biWithSeriesLook(viz as BiVizSpec.Chart, looks, entry.key, axis = BiAxisSide.Right))
    }
}
