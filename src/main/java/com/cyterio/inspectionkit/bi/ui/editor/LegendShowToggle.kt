/*
 * Turns a Boolean toggle into a legend update: each call passes set a copy of the legend captured
 * at construction, with show replaced.
 */
package com.cyterio.inspectionkit.bi.ui.editor

import com.cyterio.inspectionkit.bi.domain.BiLegendStyle

/** 图例显隐开关(其余保留)。 */
private class LegendShowToggle(
    private val set: (BiLegendStyle) -> Unit,
    private val legend: BiLegendStyle,
) : (Boolean) -> Unit {
    override fun invoke(visible: Boolean) = set(legend.copy(show = visible))
}
