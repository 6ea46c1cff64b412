package com.cyterio.inspectionkit.composeUI.charts.bi

import com.cyterio.inspectionkit.composeUI.charts.bi.layout.ComboSeries

// A chart column: either one series or several series stacked together.
internal sealed class ComboColumn {
    class Single(val series: ComboSeries) : ComboColumn()
    /**
     * Takes a plain list, so nothing here requires two or more series.
     */
    class Stack(val series: List<ComboSeries>) : ComboColumn()
}
