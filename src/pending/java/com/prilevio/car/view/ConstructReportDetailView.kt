/*
 * Builds one fixed 35dp-high row of a job summary list from a JobDetail. The row holds a 6dp
 * severity dot, the label text taking the remaining width, a constant status text and a
 * green-tinted 16dp check icon. Everything is set once in init, and no method updates the row
 * afterwards.
 */
package com.prilevio.car.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.prilevio.car.R
import com.prilevio.car.model.JobDetail
import com.prilevio.car.utils.DensityUtil

/**
 * 施工报告汇总列表item View
 */
class ConstructReportDetailView(val mContext: Context, item: JobDetail) : LinearLayout(mContext) {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val llParams = LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(35f))
        layoutParams = llParams
        // Width 0 is replaced below by the fixed 6dp size, and no weight is set, so the dot stays
        // exactly 6dp square.
        val imgParams = LayoutParams(0, LayoutParams.WRAP_CONTENT)
        val iv = View(mContext)
        imgParams.width = DensityUtil.dp2px(6f)
        imgParams.height = DensityUtil.dp2px(6f)
        iv.layoutParams = imgParams
        // bg_focus is the default; severityLevel 80 or 40 switches to circle_exception and 100 to
        // bg_exception.
        var resId = R.drawable.bg_focus
        when (item.severityLevel) {
            80, 40 -> resId = R.drawable.circle_exception
            100 -> resId = R.drawable.bg_exception
        }
        iv.setBackgroundResource(resId)
        this.addView(iv)

        val content = TextView(mContext)
        val tvParams = LayoutParams(0, LayoutParams.WRAP_CONTENT)
        content.setTextColor(mContext.resources.getColor(R.color.colortxt666))
        content.textSize = 12f
        // Weight 1 with zero width lets the label fill whatever the dot, status text and icon
        // leave. A long label therefore wraps instead of pushing the icon off the row.
        tvParams.weight = 1f
        tvParams.leftMargin = DensityUtil.dp2px(10f)
        tvParams.rightMargin = tvParams.leftMargin
        content.layoutParams = tvParams
        this.addView(content)
        content.text = item.label

        val state = TextView(mContext)
        state.textSize = 12f
        state.setTextColor(mContext.resources.getColor(R.color.colortxt666))
        state.text = "已修复"
        this.addView(state)

        val flag = ImageView(mContext)
        val flagParams = LayoutParams(0, LayoutParams.WRAP_CONTENT)
        flagParams.leftMargin = DensityUtil.dp2px(10f)
        flagParams.height = DensityUtil.dp2px(16f)
        flagParams.width = DensityUtil.dp2px(16f)
        flag.layoutParams = flagParams
        flag.setColorFilter(Color.GREEN, PorterDuff.Mode.SRC_ATOP)
        flag.setImageResource(R.mipmap.icon_select_gray)
        this.addView(flag)

    }

}
