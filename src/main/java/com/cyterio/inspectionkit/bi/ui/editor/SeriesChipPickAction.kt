/*
 * A click handler for a series-type chip that stores the chosen type for one series through
 * biWithSeriesLook and reports the new look map.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiSeriesType
import com.cyterio.inspectionkit.bi.domain.BiVizSeries
import com.cyterio.inspectionkit.bi.domain.BiVizSpec

/** 选定某序列类型 */
internal class SeriesChipPickAction(
    private val onChange: (Map<String, BiSeriesLook>) -> Unit,
    private val viz: BiVizSpec,
    private val looks: Map<String, BiSeriesLook>,
    private val entry: BiVizSeries,
    private val value: BiSeriesType,
) : () -> Unit {
    override fun invoke() {
        // Only the type is given here, while the axis actions give axis instead, so each chip
        // changes a single property of the look.
        onChange(biWithSeriesLook(viz as BiVizSpec.Chart, looks, entry.key, value))
    }
}
