/*
 * Ranks issue severity on an integer scale from 10 to 100. It maps string levels onto that scale,
 * and maps scale values to Chinese labels, color resources and a shaped drawable. Drawable lookup
 * needs BaseApp.mContext to be set.
 */
package com.cyterio.inspectionkit.model.types

import android.graphics.drawable.Drawable
import com.cyterio.inspectionkit.BaseApp
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.DrawableUtils

object Severity {
    const val FINE = 10
    const val SLIGHT = 20
    const val NOTICE = 40
    const val WARNING = 80
    const val DANGER = 100

    /**
     * "notice" and "slight" both map to SLIGHT, and null or unknown levels map to FINE, so this
     * never returns NOTICE (40).
     */
    fun getSeverityByDefective(level: String?): Int {
        return when (level) {
            "urgent" -> DANGER
            "warning" -> WARNING
            "notice" -> SLIGHT
            "slight" -> SLIGHT

            else -> FINE
        }
    }

    /**
     * Only SLIGHT, WARNING and DANGER get distinct labels; NOTICE (40), FINE and any other value
     * get the normal label.
     */
    fun getSeverityLabel(level: Int): String {
        return when (level) {
            SLIGHT -> "轻微异常"
            WARNING -> "建议处理"
            DANGER -> "急需处理"
            else -> "正常良好"
        }
    }

    /**
     * Resolves the level's color through the app context, then passes it with 10dp converted to
     * pixels to DrawableUtils.getShape.
     */
    fun getSeverityBg(level: Int): Drawable {
        val res = when (level) {
            SLIGHT -> R.color.needFocus
            WARNING -> R.color.lightException
            DANGER -> R.color.exception
            else -> R.color.circle_green
        }
        return DrawableUtils.getShape(
            BaseApp.mContext!!.resources.getColor(res),
            DensityUtil.dp2px(10f)
        )
    }

    /**
     * Returns a color resource id, not a resolved color, using the same mapping as getSeverityBg.
     */
    fun getSeverityColor(level: Int): Int {
        return when (level) {
            SLIGHT -> R.color.needFocus
            WARNING -> R.color.lightException
            DANGER -> R.color.exception
            else -> R.color.circle_green
        }
    }
}
