/*
 * Card for one inspection template task that binds a TaskFlow's name, technician and icon into a
 * 60dp-high layout and styles the state label by status. A click is routed two ways. A TaskFlow
 * with no name is treated as the pre-check and opens either its report or the check itself,
 * depending on the current task's preInspectionStatus. Otherwise the label text set by setStatus
 * picks the report screen or the template inspection screen, so setStatus must run before any
 * click, which init ensures.
 */
package com.cyterio.inspectionkit.view

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.CarPreCheckActivity
import com.cyterio.inspectionkit.activity.NormalInspectActivity
import com.cyterio.inspectionkit.activity.PreCheckReportActivity
import com.cyterio.inspectionkit.activity.ReportActivity
import com.cyterio.inspectionkit.databinding.ViewInspectTemplateBinding
import com.cyterio.inspectionkit.interfaces.OnClickListener
import com.cyterio.inspectionkit.model.TaskFlow
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.DrawableUtils
import com.cyterio.inspectionkit.utils.GlideUtil
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.UserCache

class TemplateView(context: Context, val temp:TaskFlow): FrameLayout(context), OnClickListener {

    var binding:ViewInspectTemplateBinding

    init {
        val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dp2px(60f))
        val view = LayoutInflater.from(context).inflate(R.layout.view_inspect_template,null)
        binding = ViewInspectTemplateBinding.bind(view)
        this.addView(view,layoutParams)
        // A null name shows the pre-check default title, matching the null-name branch of
        // onDelayClick.
        binding.tempName.text = temp.name?:"接车预检"
        //整个布局点击事件
        this.setOnClickListener(this)
        // A null assignedTo makes the template print the word null after the label.
        binding.techain.text = "检测技师：${temp.assignedTo?.name}"
        GlideUtil.instance.glideLoad(context,temp.template?.icon,binding.mainPic, null)
        setStatus()
    }


    fun setStatus() {
        val status = temp.status
        val tvState = binding.tvState
        val corner = DensityUtil.dp2px(5f)
        // Any other status leaves the label with the layout's default text and style.
        when (status) {
            "finished" -> {
                if (tvState.id == R.id.reportView) {
                    tvState.text = "查看报告"
                } else {
                    tvState.text = "查看报告"
                }
                tvState.setTextColor(Color.parseColor("#2BB72B"))
                tvState.background = DrawableUtils.getShape(Color.parseColor("#332BB72B"),corner)
            }
            "pending" -> {
                tvState.background = DrawableUtils.getShape(Color.parseColor("#330077FF"),corner)
                tvState.setTextColor(Color.parseColor("#0077FF"))
                tvState.text = "开始任务"
            }
            "inprogress" -> {
                tvState.setTextColor(Color.parseColor("#FF7404"))
                tvState.background = DrawableUtils.getShape(Color.parseColor("#33FF7404"),corner)

                tvState.text = "继续任务"
            }

                }
    }

    override fun onDelayClick(v: View) {
        //判断是否是初次检测
        val task = UserCache.cache.currentTask()
        // isNullOrEmpty sends an empty name down the pre-check path as well, although the title
        // then shows empty.
        if (temp.name.isNullOrEmpty()) {
            //preInspectionStatus 2：预检完成
            if (task?.preInspectionStatus == 2) {
                //预览报告
                PreCheckReportActivity.startActivity(context)
            } else {
                //开始预检
                CarPreCheckActivity.startActivity(task?.taskNo, context)
            }
        } else {
            //报告
            if (binding.tvState.text.toString().trim() == "查看报告") {
                // The template is stored in SPUtil under TEMP_NAME before launching, since
                // ReportActivity.startActivity takes only the context.
                SPUtil.putModel(NormalInspectActivity.TEMP_NAME, temp)
                ReportActivity.startActivity(context)

            } else { //模板检测
                // Any label text other than the report text, including an unstyled default, opens
                // the template inspection for this TaskFlow.
                NormalInspectActivity.startActivity(temp, context)

            }
        }
    }

}
