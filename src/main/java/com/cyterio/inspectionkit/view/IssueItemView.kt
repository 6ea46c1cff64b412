/*
 * Builds a white horizontal row for one HistoryIssue: a tinted icon on the left and a text label
 * beside it. The constructor lays out both children and then calls updateData. updateData can be
 * called again later to retint the icon by severityLevel and replace the text with the issue
 * title.
 */
package com.cyterio.inspectionkit.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.HistoryIssue
import com.cyterio.inspectionkit.utils.DensityUtil

/**
 * 历史车辆问题
 */
class IssueItemView(data: HistoryIssue, context: Context) : LinearLayout(context) {

    private var imageView: ImageView
    private var textView: TextView

    init {
        setBackgroundColor(Color.WHITE)
        imageView = ImageView(context)
        val dp10 = DensityUtil.dp2px(10f)
        imageView.setPadding(dp10, dp10, dp10, dp10)
        imageView.setImageResource(R.mipmap.icon_emegency)
        this.addView(imageView)
        // The icon box is 40dp wide and as tall as the row; its 10dp padding on every side shrinks
        // the drawn image inside that box.
        val params = LayoutParams(DensityUtil.dp2px(40f), LayoutParams.MATCH_PARENT)
        params.leftMargin = DensityUtil.dp2px(10f)
        imageView.layoutParams = params
        textView = TextView(context)
        this.addView(textView)
        val params1 = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        params1.leftMargin = DensityUtil.dp2px(10f)
        params1.gravity = Gravity.CENTER_VERTICAL
        textView.layoutParams = params1
        updateData(data)
    }

    fun updateData(data: HistoryIssue) {
        imageView.setColorFilter(getColor(data.severityLevel), PorterDuff.Mode.SRC_ATOP)
        textView.text = data.title
    }

    /**
     * Maps severityLevel to a color: 20 gives needFocus, 100 gives exception, and 40, 80 or any
     * other value give lightException.
     */
    private fun getColor(level: Int): Int {
        val color: Int
        color = when (level) {
            40 -> context.resources.getColor(R.color.lightException)
            20 -> context.resources.getColor(R.color.needFocus)
            80 -> context.resources.getColor(R.color.lightException)
            100 -> context.resources.getColor(R.color.exception)
            else -> context.resources.getColor(R.color.lightException)
        }
        return color
    }
}
