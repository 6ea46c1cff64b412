/*
 * Shows a task's labels as a row of small, fixed-size badge TextViews that wraps onto new lines.
 * The constructor sets the layout and then calls updateView, which clears all badges and rebuilds
 * them from the given task, so the view can be refreshed with new data.
 */
package com.cyterio.inspectionkit.view

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.ktx.setRoundRectBg
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.utils.DensityUtil

class OrderFlexView(context: Context, task: TaskInfo?) : FlexboxLayout(context) {

    /**
     * Pixel value of 5dp: half of it is the top and bottom padding, and all of it is each badge's
     * end margin.
     */
    val padding = DensityUtil.dp2px(5F)

    init {
        setPadding(0, padding / 2, 0, padding / 2)
        flexWrap = FlexWrap.WRAP
        flexDirection = FlexDirection.ROW
        updateView(task)
    }

    /**
     * Badges appear in this order: the first-visit badge when serviceRecordCount is 0, then the
     * customerType 2 badge, then one badge per comma-separated tag. A null task leaves the view
     * empty.
     */
    fun updateView(task: TaskInfo?) {
        this.removeAllViews()
        task?.apply {
            if (serviceRecordCount == 0) {
                addTextView("首次进店")
            }
            if (customerType == 2) {
                addTextView("单位车辆")
            }
            // Blank segments are skipped, so the tags "a,,b" give two badges.
            tags?.split(",")?.forEach {
                if (it.isNotBlank()) {
                    addTextView(it)
                }
            }
        }

    }


    private fun addTextView(txt: String) {
        TextView(context).apply {
            gravity = Gravity.CENTER
            text = txt
            setTextColor(context.getColor(R.color.colorBlue))
            textSize = 8F
            setRoundRectBg("#1A207FE7", 10F)
            // Every badge is 45x15dp, whatever the length of its text.
            val lp = LayoutParams(DensityUtil.dp2px(45F), DensityUtil.dp2px(15F))
            lp.marginEnd = padding
            addView(this, lp)
        }
    }
}
