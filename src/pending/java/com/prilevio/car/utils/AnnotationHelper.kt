/*
 * Builds Gson objects that describe drawing annotations on an image. getDefault makes the root
 * with a version and the canvas size. addStyle puts the default style block for an annotation type
 * into that root. The get* methods turn a six-float point array into an arrow, rectangle, oval or
 * text element. Shapes read indices 0-1 as the origin and 2-3 and 4-5 as the ends of two sides,
 * and their width and height are distances from the origin. Each element names its style by key,
 * and the matching addStyle call is what adds that key to the root's style block.
 */
package com.prilevio.car.utils

import com.google.gson.JsonObject

object AnnotationHelper {
    fun getDefault(w: Int, h: Int): JsonObject {
        val json = JsonObject()
        json.addProperty("version", "1.0")
        val canvas = JsonObject()
        canvas.addProperty("width", w)
        canvas.addProperty("height", h)
        json.add("canvas", canvas)
        return json
    }

    /**
     * Type 1 or 2 adds shape_default, which rect and oval refer to; type 3 adds arrow_default; any
     * other value adds text_default. An existing entry is left as it is, so repeated calls for the
     * same type add nothing.
     */
    fun addStyle(type: Int, obj: JsonObject): JsonObject {
        var style = obj.getAsJsonObject("style")
        // getAsJsonObject returns null when obj has no style member, so a new block is started
        // here.
        if (style == null) {
            style = JsonObject()
        }
        when (type) {
            1, 2 -> {
                if (!style.has("shape_default")) {
                    val shapeDefault = JsonObject()
                    shapeDefault.addProperty("fill_opacity", 0)//可填充透明度
                    shapeDefault.addProperty("stroke", "#ff0000")//描边颜色
                    shapeDefault.addProperty("stroke_width", 5)//描边宽度
                    shapeDefault.addProperty("stroke_opacity", 1)//描边色不透明度
                    style.add("shape_default", shapeDefault)
                }
            }
            3 -> {
                if (!style.has("arrow_default")) {
                    val arrowDefault = JsonObject()
                    arrowDefault.addProperty("fill", "#ff0000")//箭头颜色
                    arrowDefault.addProperty("fill_opacity", 1)//箭头颜色透明度
                    style.add("arrow_default", arrowDefault)
                }
            }
            else -> {
                if (!style.has("text_default")) {
                    val textDefault = JsonObject()
                    textDefault.addProperty("stroke", "none")
                    textDefault.addProperty("fill", "#ff0000")
                    style.add("text_default", textDefault)
                }
            }
        }
        obj.add("style", style)
        return obj
    }

    fun getArrowAnnotation(points: FloatArray): JsonObject {
        val arrow = JsonObject()
        arrow.addProperty("type", "arrow")
        // The arrow runs from points 4-5 to points 2-3; indices 0-1 are not read.
        val coord = JsonObject()//前四位有坐标，后两位有偏移量
        coord.addProperty("x1", points[4])
        coord.addProperty("y1", points[5])
        coord.addProperty("x2", points[2])
        coord.addProperty("y2", points[3])
        arrow.add("coords", coord)
        arrow.addProperty("size", 5)
        arrow.addProperty("style", "arrow_default")
        return arrow
    }

    fun getRectAnnotation(points: FloatArray): JsonObject {
        val rect = JsonObject()
        rect.addProperty("type", "rect")
        val coord = JsonObject()//前四位有坐标，后两位有偏移量
        coord.addProperty("x", points[0])
        coord.addProperty("y", points[1])
        // Example: points 0,0, 30,40, 0,10 give w 50, the distance to (30,40), and h 10, the
        // distance to (0,10).
        coord.addProperty("w", getDistance(points[0], points[1], points[2], points[3]))
        coord.addProperty("h", getDistance(points[0], points[1], points[4], points[5]))
        rect.add("coords", coord)
        rect.addProperty("style", "shape_default")
        return rect
    }

    fun getOval(points: FloatArray): JsonObject {
        val oval = JsonObject()
        oval.addProperty("type", "oval")
        val coord = JsonObject()
        coord.addProperty("x", points[0])
        coord.addProperty("y", points[1])
        coord.addProperty("w", getDistance(points[0], points[1], points[2], points[3]))
        coord.addProperty("h", getDistance(points[0], points[1], points[4], points[5]))
        oval.add("coords", coord)
        oval.addProperty("style", "shape_default")
        return oval
    }

    fun getTextAnnotation(points: FloatArray, str: String, lineCount: Int, size: Float): JsonObject {
        val text = JsonObject()
        text.addProperty("type", "text")
        val coord = JsonObject()
        coord.addProperty("x", points[0])
        coord.addProperty("y", points[1])
        val h = getDistance(points[0], points[1], points[4], points[5])
        coord.addProperty("w", getDistance(points[0], points[1], points[2], points[3]))
        coord.addProperty("h", h)
        text.add("coords", coord)
        var result = ""
        // One break every length / lineCount characters, lineCount - 1 in all. Example: "abcdef"
        // with lineCount 3 gives "ab\ncd\nef".
        if (lineCount > 1) {
            val sb = StringBuilder()
            var index = 0
            // maxOf keeps perLine at least 1 when lineCount exceeds the length, so the modulo
            // never divides by zero. The break cap sends any remainder to the last line: "abcdefg"
            // with lineCount 3 gives "ab\ncd\nefg".
            val perLine = maxOf(1, str.length / lineCount)
            var breaks = 0
            for (c in str) {
                // line break before every perLine-th character
                if (index > 0 && index % perLine == 0 && breaks < lineCount - 1) {
                    sb.append("\n")
                    breaks += 1
                }
                index++
                sb.append(c)
            }
            result = sb.toString()
            text.addProperty("text", result)
        } else {
            text.addProperty("text", str)
        }
        // This is integer division, so the value rounds down: h 50 with lineCount 3 gives 16.
        text.addProperty("line_height", h / lineCount)
        text.addProperty("fill", "#ff0000")
        text.addProperty("style", "text_default")
        val font = JsonObject()
        font.addProperty("size", size)
        text.add("font", font)
        return text
    }

    /**
     * The result is truncated toward zero, so a distance of 4.9 becomes 4.
     */
    private fun getDistance(p1x: Float, p1y: Float, p2x: Float, p2y: Float): Int {
        val x = p1x - p2x
        val y = p1y - p2y
        val s = Math.sqrt((x * x + y * y).toDouble())
        return s.toFloat().toInt()
    }
}
