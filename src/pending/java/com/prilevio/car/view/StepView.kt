/*
 * Draws one step of a six-step order workflow. The index picks the short title and the full name
 * from parallel arrays and hides the connector line at either end of the chain. setState sets the
 * step's look for its progress state. A click on the continue button reports the step index to the
 * optional listener.
 */
package com.prilevio.car.view

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.prilevio.car.R
import com.prilevio.car.interfaces.OnStepClickListener
import com.prilevio.car.utils.DensityUtil
import com.prilevio.car.utils.DrawableUtils
import kotlinx.android.synthetic.main.view_step.*

class StepView : LinearLayout, View.OnClickListener {

    // titles and names are parallel arrays of six entries, so index must be 0 to 5 or the lookups
    // throw.
    private val titles = arrayOf("建单", "预检", "车检", "报价", "施工", "交车")
    private val names = arrayOf("建单", "车辆预检", "车况检测", "报价单", "维保施工", "交车检查")
    val index: Int
    val listener: OnStepClickListener?
    var colorBlue = 0


    constructor(context: Context, state: Int,index : Int,listener: OnStepClickListener?) : super(context) {
        colorBlue = context.resources.getColor(R.color.colorBlue)
        addView(LayoutInflater.from(context).inflate(R.layout.view_step, null))
        this.index = index
        this.listener = listener
        stepName.text = titles[index]
        when (index) {
            // The first step hides the line above it and the last step hides the line below it, so
            // the chain of steps has no loose ends.
            0 -> lineTop.visibility = View.INVISIBLE
            5 -> lineBottom.visibility = View.INVISIBLE
        }
        name.text = names[index]
        continueBtn.setOnClickListener(this)
        setState(state)
    }


    /**
     * 0 未开始   1 正在进行   2 已完成
     */
    fun setState(type :Int){
        // Only state 2 changes visibilities, showing the details and hiding the step row. The
        // other branches do not switch them back, and state 2 leaves the button text unchanged.
        when (type) {
            2 -> {
                ll_detail.visibility = View.VISIBLE
                rlstep.visibility = View.GONE
                stateView.background = DrawableUtils.getShape(Color.GREEN, DensityUtil.dp2px(5f))
            }
            1 -> {
                continueBtn.text = "继续任务"
                continueBtn.background = DrawableUtils.getShape(context.resources.getColor(R.color.lightException), DensityUtil.dp2px(5f))
                stateView.background = DrawableUtils.getShape(context.resources.getColor(R.color.lightException), DensityUtil.dp2px(5f))
            }
            else ->{
                continueBtn.text = "未开始"
                continueBtn.background = DrawableUtils.getShape(context.resources.getColor(R.color.colorBlue), DensityUtil.dp2px(5f))
                stateView.background = DrawableUtils.getShape(context.resources.getColor(R.color.deep_gray), DensityUtil.dp2px(5f))
            }
        }
    }

    // This is registered only on continueBtn. With a null listener a click does nothing.
    override fun onClick(v: View) {
        listener?.onStepClick(index)
    }
}
