/*
 * Maps a visualization spec to one of three card kinds and gives each kind a default height in
 * grid rows.
 */
@file:JvmMultifileClass
@file:JvmName("BiCardKindKt")

package com.cyterio.inspectionkit.bi.domain.chart

import com.cyterio.inspectionkit.bi.domain.BiVizSpec
import com.cyterio.inspectionkit.bi.domain.BiVizType

enum class BiCardKind { Kpi, Chart, Table }

val kBiCardKindRows: Map<BiCardKind, Int> = mapOf(BiCardKind.Kpi to 3, BiCardKind.Chart to 4, BiCardKind.Table to 5)

/**
 * Every visualization type other than Kpi and Table becomes a Chart card.
 */
fun biCardKind(viz: BiVizSpec): BiCardKind = when (viz.type) {
    BiVizType.Kpi -> BiCardKind.Kpi
    BiVizType.Table -> BiCardKind.Table
    else -> BiCardKind.Chart
}
