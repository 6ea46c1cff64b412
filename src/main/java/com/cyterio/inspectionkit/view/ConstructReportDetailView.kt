/*
 * Builds one horizontal row, 20 dp high, for a JobDetail: a severity dot, a title made of siteName
 * and label, a constant status text and a green-tinted icon. Everything is created in the
 * constructor, so later changes to item do not show in the row.
 */
package com.cyterio.inspectionkit.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.JobDetail
import com.cyterio.inspectionkit.utils.DensityUtil

/**
 * The constructor requires a JobDetail, so the view can only be created in code, not inflated from
 * XML; the annotation silences the lint warning about that.
 */
@SuppressLint("ViewConstructor")
class ConstructReportDetailView(
    val mContext: Context,
    item: JobDetail
) : LinearLayout(mContext) {

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            DensityUtil.dp2px(20f)
        )

        var params = LayoutParams(0, LayoutParams.WRAP_CONTENT)
        val circle = View(mContext).apply {
            layoutParams = params.apply {
                width = DensityUtil.dp2px(6f)
                height = DensityUtil.dp2px(6f)
            }
        }
        // 按严重程度选择圆点背景
        circle.setBackgroundResource(
            when (item.severityLevel) {
                // Levels 40 and 80 share one drawable and 100 gets another; every other value,
                // including unexpected ones, falls back to the focus background.
                40, 80 -> R.drawable.circle_exception
                100 -> R.drawable.bg_exception
                else -> R.drawable.bg_focus
            }
        )
        addView(circle)
        val title = TextView(mContext).apply {
            // A fresh LayoutParams is assigned to the shared params variable so that the title's
            // weight and margins do not change the circle's params, which are already attached.
            params = LayoutParams(0, LayoutParams.WRAP_CONTENT)
            setTextColor(resources.getColor(R.color.colortxt666))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            layoutParams = params.apply {
                weight = 1f
                leftMargin = DensityUtil.dp2px(5f)
                // leftMargin here is the params field just set to 5 dp, so both margins equal 5
                // dp.
                rightMargin = leftMargin
            }
        }
        addView(title)
        title.text = "${item.siteName}-${item.label}"
        val status = TextView(mContext).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            setTextColor(resources.getColor(R.color.colortxt666))
        }
        addView(status)
        status.text = "已修复"
        val repairStatus = ImageView(mContext).apply {
            params = LayoutParams(0, LayoutParams.WRAP_CONTENT)
            layoutParams = params.apply {
                leftMargin = DensityUtil.dp2px(10f)
                height =  DensityUtil.dp2px(12f)
                width =  DensityUtil.dp2px(12f)
            }
        }
        repairStatus.colorFilter = PorterDuffColorFilter(Color.GREEN, PorterDuff.Mode.SRC_ATOP)
        repairStatus.setImageResource(R.mipmap.icon_select_gray)
        addView(repairStatus)

    }

}
