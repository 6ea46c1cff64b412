/*
 * Builds Gson objects for an annotation document: a root with version and canvas size, shape,
 * arrow and text annotations, and default style entries. Builders take a six-float array of three
 * points, origin first, and name a style key that addStyle can install.
 */
package com.cyterio.inspectionkit.utils

import com.google.gson.JsonObject
import kotlin.math.pow
import kotlin.math.sqrt

object AnnotationHelper {

    /**
     * The version string is fixed, and width and height are stored unchecked.
     */
    fun getDefault(w: Int, h: Int): JsonObject {
        val root = JsonObject()
        root.addProperty("version", "1.0")
        val canvas = JsonObject()
        canvas.addProperty("width", w)
        canvas.addProperty("height", h)
        root.add("canvas", canvas)
        return root
    }

    /**
     * Gets or creates obj's style object and adds one default entry by type: 1 or 2 gives
     * shape_default, 3 gives arrow_default, and anything else gives text_default. An existing
     * entry of that name is left as is, so repeated calls neither duplicate nor reset it.
     */
    fun addStyle(type: Int, obj: JsonObject): JsonObject {
        var style = obj.getAsJsonObject("style")
        if (style == null) {
            style = JsonObject()
        }
        when (type) {
            1, 2 -> {
                if (!style.has("shape_default")) {
                    val textDefault = JsonObject()
                    textDefault.addProperty("fill_opacity", 0)
                    textDefault.addProperty("stroke", "#ff0000")
                    textDefault.addProperty("stroke_width", 5)
                    textDefault.addProperty("stroke_opacity", 1)
                    style.add("shape_default", textDefault)
                }

            }
            3 -> {
                if (!style.has("arrow_default")) {
                    val textDefault = JsonObject()
                    textDefault.addProperty("fill", "#ff0000")
                    textDefault.addProperty("fill_opacity", 1)
                    style.add("arrow_default", textDefault)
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
        // Attaches a newly created style; an existing one is simply re-added.
        obj.add("style", style)
        return obj
    }

    /**
     * The arrow runs from the third point (indices 4, 5) to the second point (indices 2, 3); the
     * origin is unused.
     */
    fun getArrowAnnotation(points: FloatArray): JsonObject {
        val annotation = JsonObject()
        annotation.addProperty("type", "arrow")
        val coords = JsonObject()
        coords.addProperty("x1", points[4])
        coords.addProperty("y1", points[5])
        coords.addProperty("x2", points[2])
        coords.addProperty("y2", points[3])
        annotation.add("coords", coords)
        annotation.addProperty("size", 5)
        annotation.addProperty("style", "arrow_default")
        return annotation
    }

    /**
     * Width is the distance from the origin to the second point and height the distance from the
     * origin to the third, so sides need not be axis-aligned: origin (0,0), (3,4), (0,2) gives w 5
     * and h 2.
     */
    fun getRectAnnotation(points: FloatArray): JsonObject {
        val annotation = JsonObject()
        annotation.addProperty("type", "rect")
        val coords = JsonObject()
        coords.addProperty("x", points[0])
        coords.addProperty("y", points[1])
        coords.addProperty("w", getDistance(points[0], points[1], points[2], points[3]))
        coords.addProperty("h", getDistance(points[0], points[1], points[4], points[5]))
        annotation.add("coords", coords)
        annotation.addProperty("style", "shape_default")
        return annotation
    }

    /**
     * Same geometry as getRectAnnotation; only the type differs.
     */
    fun getOval(points: FloatArray): JsonObject {
        val annotation = JsonObject()
        annotation.addProperty("type", "oval")
        val coords = JsonObject()
        coords.addProperty("x", points[0])
        coords.addProperty("y", points[1])
        coords.addProperty("w", getDistance(points[0], points[1], points[2], points[3]))
        coords.addProperty("h", getDistance(points[0], points[1], points[4], points[5]))
        annotation.add("coords", coords)
        annotation.addProperty("style", "shape_default")
        return annotation
    }

    /**
     * Splits str into at most lineCount lines of str.length / lineCount characters, with the last
     * line taking the remainder: "abcdefg" over 3 lines gives perLine 2 and "ab", "cd", "efg".
     * lineCount must be at least 1, since line_height divides by it.
     */
    fun getTextAnnotation(points: FloatArray, str: String, lineCount: Int, size: Float): JsonObject {
        val annotation = JsonObject()
        annotation.addProperty("type", "text")
        val coords = JsonObject()
        coords.addProperty("x", points[0])
        coords.addProperty("y", points[1])
        val h = getDistance(points[0], points[1], points[4], points[5])
        coords.addProperty("w", getDistance(points[0], points[1], points[2], points[3]))
        coords.addProperty("h", h)
        annotation.add("coords", coords)
        if (lineCount > 1) {
            val sb = StringBuilder()
            var i = 0
            val perLine = maxOf(1, str.length / lineCount)
            var breaks = 0
            str.forEach {
                if (i > 0 && i % perLine == 0 && breaks < lineCount - 1) {
                    sb.append("\n")
                    breaks += 1
                }
                i += 1
                sb.append(it)
            }
            annotation.addProperty("text", sb.toString())
        } else {
            annotation.addProperty("text", str)
        }
        // This is integer division: a height of 50 over 3 lines gives 16.
        annotation.addProperty("line_height", h / lineCount)
        annotation.addProperty("fill", "#ff0000")
        annotation.addProperty("style", "text_default")
        val font = JsonObject()
        font.addProperty("size", size)
        annotation.add("font", font)
        return annotation
    }

    /**
     * Euclidean distance truncated toward zero: (0,0) to (1,1) gives 1.
     */
    private fun getDistance(x1: Float, y1: Float, x2: Float, y2: Float): Int {
        return sqrt((x1 - x2).pow(2) + (y1 - y2).pow(2)).toInt()
    }
}
