/*
 * Inflates a row that shows a template's name and a status label whose text and colour come from
 * the current task in UserCache, and passes clicks on the row to an optional listener along with
 * the template. The status is read once at construction, so updateState must be called after the
 * task's status changes.
 */
package com.prilevio.car.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.prilevio.car.R
import com.prilevio.car.interfaces.OnTemplateClickListener
import com.prilevio.car.model.Template
import com.prilevio.car.utils.DensityUtil
import com.prilevio.car.utils.UserCache

class TemplateView(context: Context, val temp: Template, val listener: OnTemplateClickListener?) :
    FrameLayout(context), View.OnClickListener {

    init {
        // Inflated without a root and then added as the only child, so the label lookups in
        // setStatus search this layout.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.view_inspect_template, null /*root*/)
        addView(view)
        view.findViewById<TextView>(R.id.name).text = temp.name

        setPadding(0, 0, 0, DensityUtil.dp2px(10f))
        setOnClickListener(this)

        // Only that exact name reads diagnosticStatus; every other template shows
        // inspectionStatus.
        setStatus(
            if (temp.name == "车辆诊断")
                UserCache.getInstance().currentTask().diagnosticStatus
            else
                UserCache.getInstance().currentTask().inspectionStatus
        )
    }

    fun updateState() {
        setStatus(
            if (temp.name == "车辆诊断")
                UserCache.getInstance().currentTask().diagnosticStatus
            else
                UserCache.getInstance().currentTask().inspectionStatus
        )
    }

    /**
     * Any value other than 0, 1 or 2 leaves the label's previous text and colour unchanged.
     */
    private fun setStatus(state: Int) {
        if (state == 0) {
            findViewById<TextView>(R.id.tvState).text = "未录入"
            findViewById<TextView>(R.id.tvState).setTextColor(
                context.resources.getColor(R.color.color0077FF)
            )
        } else if (state == 1) {
            findViewById<TextView>(R.id.tvState).text = "继续录入"
            findViewById<TextView>(R.id.tvState).setTextColor(
                context.resources.getColor(R.color.lightException)
            )
        } else if (state == 2) {
            findViewById<TextView>(R.id.tvState).text = "完成录入"
            findViewById<TextView>(R.id.tvState).setTextColor(
                context.resources.getColor(R.color.circle_green)
            )
        }
    }

    /**
     * With a null listener, a click does nothing.
     */
    override fun onClick(v: View?) {
        listener?.onClick(temp)
    }

}
