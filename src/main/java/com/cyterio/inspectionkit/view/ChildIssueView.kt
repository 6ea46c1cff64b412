/*
 * Builds a white horizontal row for one history issue: a padded icon tinted by severity level,
 * followed by the issue's item name. The views are created in code once, and updateData can rebind
 * them to another issue.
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

class ChildIssueView(data: HistoryIssue, context: Context) : LinearLayout(context) {
    private lateinit var textView: TextView
    private lateinit var imageView: ImageView

    init {
        setBackgroundColor(Color.WHITE)
        imageView = ImageView(context)
        val p = DensityUtil.dp2px(10f)
        imageView.setPadding(p,p,p,p)
        imageView.setImageResource(R.mipmap.icon_emegency)
        addView(imageView)
        // -1 is MATCH_PARENT, so the 40dp-wide icon fills the row height.
        imageView.layoutParams = LayoutParams(DensityUtil.dp2px(40f), -1).also {
            it.leftMargin = DensityUtil.dp2px(10f)
        }
        textView = TextView(context)
        addView(textView)

        // The text fills the remaining width (-1), has wrap-content height (-2) and is centered
        // vertically.
        textView.layoutParams = LayoutParams(-1, -2).also {
            it.leftMargin = DensityUtil.dp2px(10f)
            it.gravity = Gravity.CENTER_VERTICAL
        }
        updateData(data)
    }

    fun updateData(data: HistoryIssue) {
        imageView.setColorFilter(getColor(data.severityLevel), PorterDuff.Mode.SRC_ATOP);
        textView.text = data.itemName

    }


    private fun getColor(level: Int): Int {
        // Level 100 maps to the exception color, 20 to needFocus, and any other value to
        // lightException.
        return when (level) {
            100 -> context.resources.getColor(R.color.exception)
            20 -> context.resources.getColor(R.color.needFocus)
            else -> context.resources.getColor(R.color.lightException)
        }
    }
}
