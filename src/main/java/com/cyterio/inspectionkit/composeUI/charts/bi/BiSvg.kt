/*
 * Draws chart and icon graphics on a Compose DrawScope in dp or 24-unit coordinates, and turns
 * SVG-style path strings into Path objects. biDpCanvas scales a scope by its density so callers
 * draw in dp, and biText measures text at unit density so its font size lands in that same space.
 * biPath and biIconVector keep process-wide caches, each locked by synchronizing on its own map,
 * so the same string or icon is parsed or built once. Each helper that changes the transform saves
 * the canvas and its size first and restores both in a finally block.
 */
package com.cyterio.inspectionkit.composeUI.charts.bi

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.drawText
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** 1:1 密度（density = fontScale = 1）：测量文字时 sp 与像素一一对应 */
private val kUnitDensity = Density(density = 1f, fontScale = 1f)

/** path 解析缓存：相同路径串只解析一次，按访问顺序最多保留 256 条 */
private val kPathCache = object : LinkedHashMap<String, Path>(64, 0.75f, true) {
    // Because the map is built in access order, reads also refresh an entry, so inserting the
    // 257th string drops the one used least recently.
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, Path>?): Boolean = size > 256
}

/** 在 DrawScope 中用 dp 坐标系绘制，scale = density */
inline fun DrawScope.biDpCanvas(block: DrawScope.() -> Unit) {
    // With density 3, a point at (10, 4) inside block ends up at (30, 12) pixels.
    val s = density
    val saved = drawContext.size
    drawContext.canvas.save()
    try {
        drawContext.transform.scale(s, s, Offset.Zero)
        block()
    } finally {
        // Runs even if block throws, so later drawing in the same scope is back in pixel units.
        drawContext.canvas.restore()
        drawContext.size = saved
    }
}

/** 绘制文字：(x,y) 为锚点与基线，rotate 为绕 (x,y) 旋转的角度 */
fun DrawScope.biText(
    measurer: TextMeasurer,
    text: String,
    x: Double,
    y: Double,
    fontSize: Double,
    color: Color,
    anchor: BiAnchor = BiAnchor.Start,
    bold: Boolean = false,
    rotate: Double = 0.0
) {
    if (text.isEmpty()) return
    // Measuring at unit density makes a fontSize of 12 give 12-unit glyphs, which biDpCanvas then
    // turns into dp.
    val layout = measurer.measure(
        text = AnnotatedString(text),
        style = TextStyle(
            color = color,
            fontSize = fontSize.sp,
            fontWeight = if (bold) FontWeight.SemiBold else FontWeight.Normal
        ),
        overflow = TextOverflow.Clip,
        softWrap = false,
        maxLines = 1,
        constraints = Constraints(),
        density = kUnitDensity
    )
    val w = layout.size.width
    val left = when (anchor) {
        BiAnchor.Start -> 0f
        // For a 40-unit-wide layout, Middle starts the text at x - 20 and End at x - 40.
        BiAnchor.Middle -> -w / 2f
        BiAnchor.End -> -w.toFloat()
    }
    // Subtracting firstBaseline puts the text's baseline exactly on y.
    val topLeft = Offset(left + x.toFloat(), y.toFloat() - layout.firstBaseline)
    if (rotate == 0.0) {
        drawText(layout, topLeft = topLeft)
    } else {
        val saved = drawContext.size
        drawContext.canvas.save()
        try {
            // The pivot is the anchor point itself, so rotated labels turn around (x, y) and not
            // around their top-left corner.
            drawContext.transform.rotate(rotate.toFloat(), Offset(x.toFloat(), y.toFloat()))
            drawText(layout, topLeft = topLeft)
        } finally {
            drawContext.canvas.restore()
            drawContext.size = saved
        }
    }
}

/** SVG path 数据 → Path（带缓存） */
fun biPath(data: String): Path = synchronized(kPathCache) {
    // Lookup, parse and insert all happen under one lock, so two threads cannot both miss and
    // parse the same string.
    kPathCache[data] ?: PathParser().parsePathString(data).toPath().also { kPathCache[data] = it }
}

/** 闭合多边形 path，points 为 (x, y) 列表 */
fun biPolygon(points: List<Pair<Double, Double>>): Path = Path().apply {
    points.forEachIndexed { i, (px, py) ->
        val pf = px.toFloat()
        val pyf = py.toFloat()
        // The first point starts the outline and each later point adds a straight edge; an empty
        // list yields a path holding only a close.
        if (i == 0) moveTo(pf, pyf) else lineTo(pf, pyf)
    }
    close()
}

/**
 * 图标视图：viewport 固定 24，默认线宽 2，round cap/join。
 */
@Composable
fun BiIconView(icon: BiIcon, size: Dp, color: Color, modifier: Modifier = Modifier, strokeWidth: Float = 2f, ) {
    Canvas(modifier.size(size)) {
        // Only the width sets the scale, so a 48-pixel canvas gives 2 and the default stroke of 2
        // draws 4 pixels wide.
        val s = this.size.width / 24f
        val saved = drawContext.size
        drawContext.canvas.save()
        try {
            drawContext.transform.scale(s, s, Offset.Zero)
            val stroke = Stroke(strokeWidth, cap = StrokeCap.Round, join = StrokeJoin.Round)
            icon.parts.forEach { p ->
                when (p) {
                    is BiIconPart.P ->
                        drawPath(biPath(p.d), color, style = stroke)
                    is BiIconPart.R ->
                        drawRoundRect(
                            color,
                            topLeft = Offset(p.x, p.y),
                            size = Size(p.w, p.h),
                            cornerRadius = CornerRadius(p.rx),
                            style = stroke
                        )
                }
            }
        } finally {
            drawContext.canvas.restore()
            drawContext.size = saved
        }
    }
}

/**
 * Holds one built vector per icon and is only touched under its own lock in biIconVector.
 */
private val kIconVectors = mutableMapOf<BiIcon, ImageVector>()

/** 导出为 [ImageVector]（带缓存）：圆角矩形转为圆弧 path，统一以黑色描边绘制 */
fun biIconVector(icon: BiIcon): ImageVector = synchronized(kIconVectors) {
    kIconVectors[icon] ?: ImageVector.Builder(
        name = icon.name,
        defaultWidth = 24.dp,
        defaultHeight = 24.dp,
        viewportWidth = 24f,
        viewportHeight = 24f
    ).apply {
        icon.parts.forEach { pt ->
            val data = when (pt) {
                is BiIconPart.P -> pt.d
                is BiIconPart.R -> {
                    // For x=2, y=3, w=20, h=18, rx=2 the outline starts at (4, 3), runs 16 along
                    // the top, and each clockwise quarter arc of radius 2 turns one corner before
                    // the next straight side.
                    val rx = pt.rx
                    val x = pt.x
                    val y = pt.y
                    val w = pt.w
                    val h = pt.h
                    "M${x + rx} ${y}h${w - 2 * rx}a$rx $rx 0 0 1 $rx $rx" +
                        "v${h - 2 * rx}a$rx $rx 0 0 1 ${-rx} $rx" +
                        "h${-(w - 2 * rx)}a$rx $rx 0 0 1 ${-rx} ${-rx}" +
                        "v${-(h - 2 * rx)}a$rx $rx 0 0 1 $rx ${-rx}Z"
                }
            }
            // Each part becomes its own stroked path with no fill.
            addPath(
                pathData = PathParser().parsePathString(data).toNodes(),
                fill = null,
                stroke = SolidColor(Color.Black),
                strokeLineWidth = 2f,
                strokeLineCap = StrokeCap.Round,
                strokeLineJoin = StrokeJoin.Round
            )
        }
    }.build().also { kIconVectors[icon] = it }
}
