package com.cyterio.inspectionkit.composeUI.charts

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/** Series colours, taken in turn by index and repeated past the end. */
private val SeriesColors = listOf(
    Color(0xFF3B82F6),
    Color(0xFF10B981),
    Color(0xFFF59E0B),
    Color(0xFFEF4444),
    Color(0xFF8B5CF6),
    Color(0xFF06B6D4),
    Color(0xFFEC4899),
    Color(0xFF84CC16),
)

fun chartSeriesColor(index: Int): Color = SeriesColors[Math.floorMod(index, SeriesColors.size)]

/**
 * Draws a ```chart fence: the payload's "type" picks the chart (line, area, bar, stacked_bar, pie,
 * donut, radar, pyramid); the rest of the payload is that chart's data.
 */
@Composable
fun ChartRenderer(payload: String?) {
    val obj: JsonObject? = remember(payload) {
        runCatching { JsonParser.parseString(payload ?: "").takeIf { it.isJsonObject }?.asJsonObject }.getOrNull()
    }
    when (obj?.getString("type")) {
        "line" -> LineChart(obj)
        "area" -> LineChart(obj, filled = true)
        "stacked_bar" -> BarChart(obj, stacked = true)
        "pie" -> PieChart(obj, donut = false)
        "donut" -> PieChart(obj, donut = true)
        "radar" -> RadarChart(obj)
        "pyramid" -> PyramidChart(obj)
        // The bar chart shows its own placeholder when the data does not parse.
        else -> BarChart(obj, stacked = false)
    }
}
