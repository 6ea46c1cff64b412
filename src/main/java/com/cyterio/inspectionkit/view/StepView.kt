/*
 * Row view for one step of a six-step task flow. The index picks the short and long titles from
 * two parallel arrays and hides the connector line above the first step or below the last.
 * setState styles the row as in progress for 1, as done for 2 (detail shown, step box hidden), or
 * as not started for any other value. Tapping the continue button reports the index to the
 * listener.
 */
package com.cyterio.inspectionkit.view

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.interfaces.OnStepClickListener
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.DrawableUtils

class StepView(context: Context, state:Int, val index:Int,val listener: OnStepClickListener?) : LinearLayout(context),View.OnClickListener
   {

    // Both arrays are read by index, so index must be 0 to 5 or init throws.
    private val titles = arrayOf("建单","预检","车检","报价","施工","交车")
       private val names = arrayOf("建单","车辆预检","车况检测","报价单","维保施工","交车检查")

    init {

        addView(LayoutInflater.from(context).inflate(R.layout.view_step, null))
        findViewById<TextView>(R.id.stepName).text = titles[index]
        if(index == 0){
            findViewById<TextView>(R.id.lineTop).visibility = View.INVISIBLE
        }else if(index == 5){
            findViewById<TextView>(R.id.lineBottom).visibility = View.INVISIBLE
        }
        findViewById<TextView>(R.id.name).text = names[index]

        findViewById<TextView>(R.id.continueBtn).setOnClickListener(this)
        setState(state)
    }

    // Kotlin runs initializers in declaration order, so this is set only after the init block has
    // run; setState does not read it.
    var colorBlue = context.resources.getColor(R.color.colorBlue)
    fun setState(type:Int){
        when (type) {
            1 -> {
                findViewById<TextView>(R.id.continueBtn).text = "继续任务"
                findViewById<TextView>(R.id.continueBtn).background = DrawableUtils.getShape(context.resources.getColor(R.color.lightException),DensityUtil.dp2px(5f))

                val drawableShape = DrawableUtils.getShape(context.resources.getColor(R.color.lightException),DensityUtil.dp2px(5f))
                findViewById<View>(R.id.stateView).background = drawableShape
            }
            2 -> {
                // State 2 does not reset the button text or restore rlstep, so a later call with
                // another value still leaves the step box hidden.
                findViewById<LinearLayout>(R.id.ll_detail).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rlstep).visibility = View.GONE
                findViewById<View>(R.id.stateView).background = DrawableUtils.getShape(Color.GREEN,DensityUtil.dp2px(5f))
            }
            else -> {
                findViewById<TextView>(R.id.continueBtn).text = "未开始"
                findViewById<TextView>(R.id.continueBtn).background = DrawableUtils.getShape(context.resources.getColor(R.color.colorBlue),DensityUtil.dp2px(5f))
                val drawableShape = DrawableUtils.getShape(context.resources.getColor(R.color.deep_gray),DensityUtil.dp2px(5f))
                findViewById<View>(R.id.stateView).background = drawableShape
            }
        }
    }

    override fun onClick(v: View) {
        // Only the continue button is wired to this handler, so taps elsewhere on the row do
        // nothing.
        listener?.onStepClick(index)
    }
}
