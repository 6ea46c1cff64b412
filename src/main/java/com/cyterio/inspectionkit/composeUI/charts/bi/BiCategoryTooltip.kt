/*
 * Draws a touch overlay over a category chart: tapping a category band highlights it and shows a
 * floating bubble with the category name and one row per series. biBandAt maps a tap point in dp
 * to a band index, and biTooltipPosition places the bubble from the band geometry and the last
 * measured bubble size. The composable keeps two pieces of state: the selected index, and the
 * bubble size tagged with the index it was measured for. The bubble stays invisible until a
 * measurement for the current index arrives.
 */
package com.cyterio.inspectionkit.composeUI.charts.bi

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.max
import kotlin.math.min

/**
 * 分类触摸气泡：点击某个分类槽后高亮该槽，并在气泡中列出该分类名称及各系列的「名称  值」，
 * 再次点击同一槽即关闭。
 *
 * 命中索引 hit 随 [bands]、[names] 变化重置；气泡尺寸连同测得时的命中索引一起记录，
 * 尚未测得当前命中的尺寸前气泡保持透明，避免按旧尺寸错位显示。
 */

private const val kMaxWidth = 240.0

/**
 * 【纯函数】气泡定位：竖向槽（高大于宽）时放在槽右侧，放不下则放左侧；
 * 否则水平居中放在槽下方，放不下则放上方，仍放不下则贴槽顶内侧。
 */
internal fun biTooltipPosition(
    band: BiCategoryBand,
    boxW: Double,
    boxH: Double,
    width: Double,
    height: Double,
): Pair<Double, Double> = if (band.height > band.width) {
    // Vertical band: the bubble goes 4 units right of the band. If it overflows, it moves left,
    // clamped to 2. For example, x=100, w=20, boxW=80, width=200 gives right=124, and 204>200, so
    // the result is 16. The vertical position ignores boxH.
    val right = band.x + band.width + 4
    (if (right + boxW <= width) right else max(band.x - boxW - 4, 2.0)) to band.y + 4
} else {
    // Centres on the band, then clamps into [2, width-boxW-2]. The outer max keeps the limit at 2
    // when the box is wider than the chart. For example, x=0, w=40, boxW=100 gives -30, raised to
    // 2.
    val left = min(max(band.x + band.width / 2 - boxW / 2, 2.0), max(width - boxW - 2, 2.0))
    val below = band.y + band.height + 4
    // Tries below the band first, then above it. Only if both fail does it overlap the band's top
    // inside edge.
    val top = if (below + boxH <= height) below else {
        val above = band.y - boxH - 4
        if (above >= 0) above else band.y + 4
    }
    left to top
}

/** 【纯函数】点落在哪个分类槽，未命中返回 null。 */
internal fun biBandAt(bands: List<BiCategoryBand>, x: Double, y: Double): Int? =
    bands.indexOfFirst { x >= it.x && x < it.x + it.width && y >= it.y && y < it.y + it.height }
        .takeIf { it >= 0 }

@Composable
fun BiCategoryTooltip(
    width: Double,
    height: Double,
    bands: List<BiCategoryBand>,
    names: List<String>,
    rowsOf: (Int) -> List<BiCategoryTooltipRow>,
    theme: BiChartTheme,
) {
    // Keyed on bands and names, so new chart data clears the selection.
    var hit by remember(bands, names) { mutableStateOf<Int?>(null) }
    // The index -1 matches no band, so the first bubble for any selection starts hidden.
    var bubble by remember { mutableStateOf(Triple(-1, 0.0, 0.0)) } // (命中索引, 气泡宽, 气泡高)
    val density = LocalDensity.current.density
    Box(
        modifier = Modifier
            .size(width.dp, height.dp)
            .semantics { contentDescription = names.joinToString("，") }
            .pointerInput(bands, names) {
                // Tap offsets arrive in pixels and are divided by density to match the dp band
                // coordinates. A tap outside every band leaves the selection unchanged.
                detectTapGestures(onTap = { offset ->
                    val i = biBandAt(bands, offset.x / density.toDouble(), offset.y / density.toDouble())
                    if (i != null) hit = if (hit == i) null else i // 再点即关
                })
            },
    ) {
        // A local copy lets the delegated state be smart-cast to non-null below.
        val h = hit
        // getOrNull drops a selection whose index no longer exists in bands.
        val band = h?.let { bands.getOrNull(it) }
        if (h != null && band != null) {
            // 高亮该分类槽（淡色带）
            Box(
                Modifier
                    .offset(band.x.dp, band.y.dp)
                    .size(band.width.dp, band.height.dp)
                    .background(theme.grid.copy(alpha = 0.4f))
            )

            // The size used here may be stale or zero for a new selection. The alpha check below
            // hides that misplaced frame.
            val (px, py) = biTooltipPosition(band, bubble.second, bubble.third, width, height)

            val shape = RoundedCornerShape(8.dp)
            Column(
                modifier = Modifier
                    .offset(px.dp, py.dp)
                    .widthIn(max = min(kMaxWidth, width - 4).dp)
                    .alpha(if (bubble.first == h) 1f else 0f) // 定位首帧隐藏，免闪现左上角
                    .onSizeChanged { sz ->
                        val b = Triple(h, sz.width / density.toDouble(), sz.height / density.toDouble())
                        // Writes only on change, so a stable size does not trigger further
                        // recompositions. onSizeChanged sits before padding, so the measured size
                        // includes it.
                        if (b != bubble) bubble = b
                    }
                    .shadow(2.dp, shape)
                    .border(1.dp, theme.axisLine, shape)
                    .background(theme.background, shape)
                    .padding(horizontal = 8.dp, vertical = 6.dp),
                verticalArrangement = Arrangement.spacedBy(3.dp),
            ) {
                // Falls back to an empty title when names is shorter than bands.
                Text(
                    names.getOrElse(h) { "" },
                    color = theme.label,
                    fontSize = (theme.fontSize + 1).sp,
                )
                rowsOf(h).forEach { row ->
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Box(
                            Modifier
                                .size(7.dp)
                                .clip(CircleShape)
                                .background(biColor(row.color))
                        )
                        // A row with no name shows only its value.
                        Text(
                            if (row.name.isNullOrEmpty()) row.value else "${row.name}  ${row.value}",
                            color = theme.axisTitle,
                            fontSize = theme.fontSize.sp,
                        )
                    }
                }
            }
        }
    }
}
