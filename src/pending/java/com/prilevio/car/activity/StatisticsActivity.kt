/*
 * Shows a vehicle statistics screen with today's date, two counts passed in through the launching
 * Intent, and a bar chart of daily figures for the last 30 days. initView sets up the header and
 * the chart first, then calls getData, which requests per-day data from the server. On success,
 * setData turns each MPData item into one bar whose x position is its list index. XAxisDataFormat
 * maps those indexes back to the items' x strings for the axis labels. Both are fed from the same
 * list.
 */
package com.prilevio.car.activity

import android.content.Context
import android.content.Intent
import android.graphics.Matrix
import android.os.Bundle
import android.widget.TextView
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.github.mikephil.charting.formatter.IValueFormatter
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet
import com.github.mikephil.charting.listener.OnChartValueSelectedListener
import com.github.mikephil.charting.utils.ColorTemplate
import com.github.mikephil.charting.utils.ViewPortHandler
import com.lzy.okgo.model.Response
import com.prilevio.car.R
import com.prilevio.car.model.MPData
import com.prilevio.car.network.Base
import com.prilevio.car.network.JsonCallback
import com.prilevio.car.network.OkGo
import java.text.SimpleDateFormat
import java.util.Date

class StatisticsActivity : BaseActivity(), OnChartValueSelectedListener {
    private val TAG = StatisticsActivity::class.java.simpleName

    override fun initView(onSaveInstance: Bundle?) {
        initToolBar()
        setTitle("车辆统计")
        // Formats the current time with the device's default time zone and locale.
        findViewById<TextView>(R.id.time).text = SimpleDateFormat("yyyy年MM月dd").format(Date(System.currentTimeMillis()))
        // These extra keys must match the ones written by the companion startActivity; if the
        // activity is opened another way, getStringExtra returns null.
        findViewById<TextView>(R.id.tvCarCount).text = intent.getStringExtra("carCount")
        findViewById<TextView>(R.id.tvUrgentSiteCount).text = intent.getStringExtra("siteCount")
        initChart()
        getData()
    }

    private fun initChart() {
        with(findViewById<BarChart>(R.id.mBarChart)) {
            setOnChartValueSelectedListener(this@StatisticsActivity)
            setDrawBarShadow(false)
            setDrawValueAboveBar(true)
            description.isEnabled = false
            // The chart draws value labels only while fewer than 100 entries are visible.
            setMaxVisibleValueCount(100)
            // scaling is done on x- and y-axis separately
            setPinchZoom(false)
            setTouchEnabled(true)
            setDragEnabled(true)
            setDrawGridBackground(false)
            xAxis.run { labelRotationAngle = -60f }
            axisRight.isEnabled = false

            // Stretching the viewport three times along x shows about a third of the bars at once,
            // and dragging scrolls through the rest.
            with(Matrix()) {
                postScale(3f, 1f)
                viewPortHandler.refresh(this, findViewById<BarChart>(R.id.mBarChart), false)
            }
            animateY(1000)
        }
        initXAxis()
        initYAxis()
    }

    private fun initXAxis() {
        val xAxis = findViewById<BarChart>(R.id.mBarChart).xAxis
        xAxis.run {
            position = XAxis.XAxisPosition.BOTTOM
            setDrawGridLines(false)
            // Granularity 1 keeps labels on whole-number x positions, which are the entry indexes.
            granularity = 1f
            setLabelCount(31)
            axisMaximum = 30f
            axisMinimum = 0.5f
        }
    }

    private fun initYAxis() {
        val yAxis = findViewById<BarChart>(R.id.mBarChart).axisLeft
        yAxis.run {
            setDrawGridLines(true)
            // The left axis has a fixed range of 0 to 30 with about 11 labels, so the scale does
            // not change with the data.
            setLabelCount(11, false)
            position = YAxis.YAxisLabelPosition.OUTSIDE_CHART
            spaceTop = 1f
            axisMinimum = 0f
            axisMaximum = 30f
        }
    }

    /**
     * Each bar's x is its position in mpData and its y is data.y. The entry's data field carries
     * the label text that the value formatter below prints.
     */
    private fun setData(mpData: List<MPData>) {
        val values = ArrayList<BarEntry>()
        mpData.forEachIndexed { index, data ->
            values.add(BarEntry(index.toFloat(), data.y, "${data.y}台"))
        }
        val set1 = BarDataSet(values, "每日车辆统计")
        set1.setColors(ColorTemplate.createColors(ColorTemplate.MATERIAL_COLORS))
        val dataSets = ArrayList<IBarDataSet>()
        dataSets.add(set1)
        val barData = BarData(dataSets)
        barData.run {
            setValueTextSize(10f)
            barWidth = 0.9f
            setValueFormatter(object : IValueFormatter {
                override fun getFormattedValue(value: Float, entry: Entry, dataSetIndex: Int, viewPortHandler: ViewPortHandler?): String {
                    // The cast relies on every entry having been built above with a String as its
                    // data.
                    return entry.data as String
                }
            })
        }

        findViewById<BarChart>(R.id.mBarChart).run {
            // The formatter holds the same list as the entries, so x index i is labelled from
            // mpData[i].
            xAxis.valueFormatter = XAxisDataFormat(mpData)
            data = barData
        }
    }

    private fun getData() {
        val endTime = System.currentTimeMillis()
        // last 30 days
        val startTime = endTime - 30L * 24 * 60 * 60 * 1000
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        OkGo.get<Base<List<MPData>>>("/api/stats/vehicle-reception-orders").params("start_date", sdf.format(Date(startTime)))
                .params("end_date", sdf.format(Date(endTime)))
                .params("partition", "day")
                .execute(object : JsonCallback<Base<List<MPData>>>(loading) {
                    override fun onSuccess(response: Response<Base<List<MPData>>>) {
                        // The body is parsed as a Base whose response is a List<MPData>; any other
                        // shape fails in the parse and never reaches here.
                        setData(response.body().response)
                    }
                })

    }

    companion object {
        /**
         * Callers should open the screen through this method so the extras read in initView are
         * present.
         */
        fun startActivity(carCount: String, urgentSiteCount: String, activity: Context) {
            activity.startActivity(Intent(activity, StatisticsActivity::class.java).apply {
                putExtra("carCount", carCount)
                putExtra("siteCount", urgentSiteCount)
            })
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_statistics

    /**
     * Required by OnChartValueSelectedListener. Tapping or clearing a bar has no further effect.
     */
    override fun onNothingSelected() {

    }

    override fun onValueSelected(e: Entry?, h: Highlight?) {

    }

    inner class XAxisDataFormat(val data: List<MPData>) : IAxisValueFormatter {
        override fun getFormattedValue(value: Float, axis: AxisBase?): String {
            // An x value of 3.0 with 31 items gives data[3].x without its first five characters.
            // Values not below the list size give an empty label.
            return if (data.size > value) data[value.toInt()].x.substring(5) else ""
        }

        override fun getDecimalDigits(): Int {
            return 0
        }
    }
}
