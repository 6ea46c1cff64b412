/*
 * Builds a vertical statistic tile with a count TextView on top and a caption below. The caption
 * is chosen by index. Callers fill the number through setNum, passing either an Int or an already
 * formatted String.
 */
package com.prilevio.car.view

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.prilevio.car.R
import com.prilevio.car.utils.DensityUtil

class StatisticView : LinearLayout {
    var count: TextView

    constructor(context: Context, index: Int) : super(context) {

        // One params object is shared by both TextViews, so they get the same width and gravity.
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        // A value of 1 equals Gravity.CENTER_HORIZONTAL.
        params.gravity = 1
        orientation = LinearLayout.VERTICAL
        count = TextView(context)
        count.setTextColor(context.resources.getColor(R.color.colortxt333))
        count.layoutParams = params
        count.gravity = Gravity.CENTER
        addView(count)

        val label = TextView(context)
        label.layoutParams = params
        label.gravity = Gravity.CENTER
        label.textSize = 13f
        label.setPadding(0, DensityUtil.dp2px(10f), 0, 0)
        label.setTextColor(context.resources.getColor(R.color.colortxt666))
        addView(label)
        // Indices 1–3 and 4–6 share the same three captions. 7 and 8 have their own captions, and
        // any other index, 0 included, falls to the per-vehicle duration caption.
        label.text = when (index) {
            1, 4 -> "进店台次(台)"
            2, 5 -> "检测商机(个)"
            3, 6 -> "维修施工(项)"
            7 -> "交车台次(台)"
            8 -> "检测时长(时)"
            else -> "单车时长(分)"
        }
    }

    fun setNum(countNum: Int) {
        count.text = countNum.toString()
    }

    /**
     * This overload lets callers show text that is not a plain integer, such as a formatted
     * duration.
     */
    fun setNum(countNum: String) {
        count.text = countNum
    }
}
