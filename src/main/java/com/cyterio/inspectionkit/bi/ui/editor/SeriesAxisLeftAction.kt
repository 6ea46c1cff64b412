/*
 * A click handler that moves one chart series to the left axis and passes the rebuilt look map to
 * onChange.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiAxisSide
import com.cyterio.inspectionkit.bi.domain.BiVizSeries
import com.cyterio.inspectionkit.bi.domain.BiVizSpec

/** 设为左轴 */
internal class SeriesAxisLeftAction(
    private val onChange: (Map<String, BiSeriesLook>) -> Unit,
    private val viz: BiVizSpec,
    private val looks: Map<String, BiSeriesLook>,
    private val entry: BiVizSeries,
) : () -> Unit {
    override fun invoke() {
        // viz must be a Chart, or the cast fails; the series is found by entry.key inside looks.
        onChange(biWithSeriesLook(viz as BiVizSpec.Chart, looks, entry.key, axis = BiAxisSide.Left))
    }
}
