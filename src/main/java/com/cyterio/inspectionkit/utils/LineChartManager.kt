/*
 * Wraps an MPAndroidChart line chart. The constructor fixes the look once. Each showLineChart call
 * builds one data set per series, installs an x-axis formatter that maps whole x values to
 * xLabels, and replaces whatever the chart showed before.
 */
package com.cyterio.inspectionkit.utils

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet

/**
 * Sets up a line chart for the statistics cards: x values are bucket indexes labelled with
 * [xLabels], one line per series.
 */
class LineChartManager(private val lineChart: LineChart) {

    init {
        lineChart.setDrawGridBackground(false)
        lineChart.setScaleEnabled(false)
        lineChart.setPinchZoom(false)
        lineChart.axisRight.setEnabled(false)
        lineChart.axisLeft.setAxisMinimum(0f)
        lineChart.xAxis.setPosition(XAxis.XAxisPosition.BOTTOM)
        lineChart.xAxis.setDrawGridLines(false)
        // Granularity 1 keeps axis labels on whole x values, the only ones the formatter below
        // maps to labels.
        lineChart.xAxis.setGranularity(1f)
    }

    /** One line of [yAxisValues] over [xAxisValues], named [label]. */
    fun showLineChart(xAxisValues: List<Float>, yAxisValues: List<Float>, color: Int, xLabels: List<String>, label: String) {
        val set = lineDataSet(xAxisValues, yAxisValues, label, color)
        show(listOf(set), xLabels)
    }

    /** One line per list of [yAxisValues], named by [labels] and coloured by [colors] in the same order. */
    fun showLineChart(
        xAxisValues: List<Float>,
        yAxisValues: List<List<Float>>,
        labels: List<String>,
        colors: List<Int>,
        xLabels: List<String>,
    ) {
        // Missing names become empty. Missing colours repeat the last colour given, or become 0
        // when colors is empty.
        val sets = yAxisValues.mapIndexed { i, values ->
            lineDataSet(xAxisValues, values, labels.getOrElse(i) { "" }, colors.getOrElse(i) { colors.lastOrNull() ?: 0 })
        }
        show(sets, xLabels)
    }

    fun setDescription(text: String) {
        lineChart.description.setText(text)
        lineChart.invalidate()
    }

    private fun lineDataSet(xs: List<Float>, ys: List<Float>, label: String, color: Int): LineDataSet {
        // The number of points follows ys. A missing x falls back to the point's index, so xs [0,
        // 1] with ys [5, 6, 7] puts the third point at x 2.
        val entries = ys.indices.map { i -> Entry(xs.getOrElse(i) { i.toFloat() }, ys[i]) }
        return LineDataSet(entries, label).apply {
            setColor(color)
            setLineWidth(1.5f)
            setDrawCircles(true)
        }
    }

    private fun show(sets: List<ILineDataSet>, xLabels: List<String>) {
        lineChart.xAxis.setLabelCount(xLabels.size.coerceAtLeast(1))
        lineChart.xAxis.setValueFormatter(object : IAxisValueFormatter {
            // The value is truncated to an index, so 2.0 shows xLabels[2] and anything out of
            // range shows nothing.
            override fun getFormattedValue(value: Float, axis: AxisBase?): String =
                xLabels.getOrElse(value.toInt()) { "" }

            override fun getDecimalDigits(): Int = 0
        })
        lineChart.data = LineData(sets)
        // notifyDataSetChanged makes the chart recompute its ranges for the new data before
        // invalidate redraws it.
        lineChart.notifyDataSetChanged()
        lineChart.invalidate()
    }
}
