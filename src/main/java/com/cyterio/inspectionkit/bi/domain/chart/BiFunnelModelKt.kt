/*
 * Builds a drawable funnel from a funnel spec and query result: stages come from biFunnelStages,
 * each colored by biSeriesColor from its key and index, with label flags taken from biVizLook.
 */
package com.cyterio.inspectionkit.bi.domain.chart

import com.cyterio.inspectionkit.bi.domain.BiFunnelShow
import com.cyterio.inspectionkit.bi.domain.BiPalette
import com.cyterio.inspectionkit.bi.domain.BiQueryResult
import com.cyterio.inspectionkit.bi.domain.BiVizSpec
import com.cyterio.inspectionkit.bi.domain.biFunnelStages
import com.cyterio.inspectionkit.bi.domain.formatBiFunnelRate

/**
 * The palette defaults to null and is passed straight to biSeriesColor.
 */
fun biFunnelModel(viz: BiVizSpec.Funnel, result: BiQueryResult, palette: BiPalette? = null): BiFunnelModel? {
    val stages = biFunnelStages(viz, result)
    // Nothing to draw unless at least one stage carries a value
    if (stages.none { it.value != null }) return null
    val look = biVizLook(viz)
    // Index 0 gets null rate texts. Both flags need data labels on; show Rates hides values, show
    // Values hides rates, and any other setting shows both.
    return BiFunnelModel(
        stages = stages.mapIndexed { index, stage ->
            BiFunnelChartStage(
                name = stage.label,
                value = stage.value,
                color = biSeriesColor(viz.style, palette, stage.key, index),
                valueText = stage.display,
                stepText = if (index == 0) null else formatBiFunnelRate(stage.stepRate),
                overallText = if (index == 0) null else formatBiFunnelRate(stage.overallRate),
            )
        },
        showValues = look.dataLabels && look.funnel.show != BiFunnelShow.Rates,
        showRates = look.dataLabels && look.funnel.show != BiFunnelShow.Values,
    )
}
