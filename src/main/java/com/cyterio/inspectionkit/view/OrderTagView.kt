/*
 * Shows an order's tags as rows of small rounded blue labels that wrap onto new lines. The
 * constructor applies the layout settings and fills the view from the given task. updateView can
 * be called again to rebuild the labels for another task.
 */
package com.cyterio.inspectionkit.view

import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayout
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.enums.OrderCustomerType
import com.cyterio.inspectionkit.ktx.setRoundRectBg
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.utils.DensityUtil

class OrderTagView(context: Context, task: TaskInfo?) : FlexboxLayout(context) {
    /**
     * Declared before init, so it is already set when init uses it for vertical padding and when
     * addTextView uses it as the gap after each label.
     */
    val padding = DensityUtil.dp2px(5f)
    init {
        setPadding(0,padding/2,0,padding/2)
        flexWrap = FlexWrap.WRAP
        flexDirection = FlexDirection.ROW
        updateView(task)
    }

    fun updateView(task: TaskInfo?){
        // Clearing first stops repeated calls from stacking labels; a null task leaves the view
        // empty.
        removeAllViews()
        task?.let {
            if(it.customerType == OrderCustomerType.Official.code){
                addTextView("单位车辆")
            }
            // For example, tags "A,,B" give the labels A and B because the empty piece is skipped,
            // while " B" from "A, B" is not blank and keeps its leading space.
            it.tags?.split(",")?.forEach {
                if(it.isBlank()) {
                    return@forEach
                }
                addTextView(it)
            }
        }
    }

    private fun addTextView(txt:String){
        val button  = TextView(context).apply {
            gravity = Gravity.CENTER
            text = txt
            setTextColor(context.getColor( R.color.colorBlue))
            textSize = 8F
            setRoundRectBg("#1A207FE7",10F)
        }
        val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT,DensityUtil.dp2px(15f))
        layoutParams.marginEnd = padding
        button.setPadding(20,0,20,0)
        addView(button,layoutParams)
    }
}
