/*
 * Maps a severity level of 10, 40, 80 or 100 to a bordered background drawable or to a stroke
 * colour. The last colours chosen stay in shared fields, which the plain getters return.
 */
package com.cyterio.inspectionkit.utils

import android.graphics.Color
import android.graphics.drawable.Drawable

object SeverityBgUtil {
    private var strokeColor = 0
    private var solidColor = 0

    /**
     * Returns whatever getDrawable, getStrokeColor(severity) or setStrokeColor wrote last, and 0
     * before any of them has run.
     */
    fun getStrokeColor(): Int {
        return strokeColor
    }

    fun setStrokeColor(strokeColor: Int) {
        this.strokeColor = strokeColor
    }

    fun getSolidColor(): Int {
        return solidColor
    }

    fun setSolidColor(solidColor: Int) {
        this.solidColor = solidColor
    }

    fun getDrawable(severity: Int): Drawable {
        // This dp2px result is passed as the second argument to DrawableUtils.getMultiShape.
        val figure = DensityUtil.dp2px(5f)
        // 按严重等级取边框色和填充色
        when (severity) {
            // Each fill is its stroke colour with alpha 0x1A, about 10% opacity (26/255), so the
            // fill is a faint tint of the border.
            10 -> {
                strokeColor = Color.parseColor("#40C779")
                solidColor = Color.parseColor("#1A40C779")
            }

            40 -> {
                strokeColor = Color.parseColor("#ABAC35")
                solidColor = Color.parseColor("#1AABAC35")
            }

            80 -> {
                strokeColor = Color.parseColor("#FFBA00")
                solidColor = Color.parseColor("#1AFFBA00")
            }

            100 -> {
                strokeColor = Color.parseColor("#E0463D")
                solidColor = Color.parseColor("#1AE0463D")
            }

            else -> {
                // Any other level, including 0, gets a light grey border on a white fill.
                strokeColor = Color.parseColor("#F5F5F5")
                solidColor = Color.parseColor("#FFFFFF")
            }
        }

        return DrawableUtils.getMultiShape(solidColor, figure, strokeColor);
    }

    /**
     * Overwrites the shared strokeColor field, so getStrokeColor() returns this value afterwards;
     * an unknown level gives #999999 here rather than the #F5F5F5 that getDrawable uses.
     */
    fun getStrokeColor(severity: Int): Int {
        when (severity) {
            10 -> {
                strokeColor = Color.parseColor("#40C779")
            }

            40 -> {
                strokeColor = Color.parseColor("#ABAC35")
            }

            80 -> {
                strokeColor = Color.parseColor("#FFBA00")
            }

            100 -> {
                strokeColor = Color.parseColor("#E0463D")
            }

            else -> {
                strokeColor = Color.parseColor("#999999")
            }
        }
        return strokeColor
    }
}
