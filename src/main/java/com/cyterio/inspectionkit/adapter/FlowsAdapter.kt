/*
 * Lists the inspection flows of a task, showing each flow's name, assigned technician, template
 * icon and a status badge whose colour and label depend on the flow status. A tap is routed by the
 * flow's state. A flow without a name opens either the pre-inspection screen or its report,
 * depending on the cached task. A row whose badge shows the finished label stores the flow in
 * AppCache and opens the single report, and any other row is passed on to the adapter's item child
 * click listener. finishedAll lets callers check whether every flow is done.
 */
package com.cyterio.inspectionkit.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.PreCheckReportActivity
import com.cyterio.inspectionkit.activity.PreInspectionActivity
import com.cyterio.inspectionkit.activity.ReportActivity
import com.cyterio.inspectionkit.databinding.ItemInspectTemplateBinding
import com.cyterio.inspectionkit.model.TaskFlow
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.DrawableUtils
import com.cyterio.inspectionkit.utils.GlideUtil
import com.cyterio.inspectionkit.utils.TimeUtil
import com.cyterio.inspectionkit.view_model.AppCache

class FlowsAdapter(data: List<TaskFlow>?) : BaseQuickAdapter<TaskFlow, FlowsAdapter.Holder>(data) {

    override fun convert(helper: Holder, item: TaskFlow) {
        helper.initData(item)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): Holder {
        return Holder(
            ItemInspectTemplateBinding.bind(
                LayoutInflater.from(mContext).inflate(R.layout.item_inspect_template, null)
            )
        )
    }

    /**
     * Returns true only when every flow has status "finished"; an empty list also gives true
     * because the loop never returns false.
     */
    fun finishedAll(): Boolean {
        data.forEach { temp: TaskFlow ->
            if (temp.status != "finished") {
                return false
            }
        }
        return true
    }

    inner class Holder(val binding: ItemInspectTemplateBinding) : BaseViewHolder(binding.root) {

        @SuppressLint("SetTextI18n")
        fun initData(temp: TaskFlow) {
            binding.tempName.text = temp.name
            binding.techain.text = "检测技师：${temp.assignedTo?.name}"
            // Clears any image load still pending from the item this recycled holder showed
            // before, so a stale icon cannot land in this row; when the template has no icon the
            // view stays cleared.
            Glide.with(mContext).clear(binding.mainPic)
            temp.template?.icon?.let { icon ->
                val options = RequestOptions().placeholder(R.mipmap.icon_car_yellow)
                GlideUtil.getInstance().glideLoad(mContext, icon, binding.mainPic)
            }
            setStatus(temp)
            binding.root.setOnClickListener {
                // The task is read from AppCache at click time rather than at bind time, so it
                // reflects the cache as it is when the user taps.
                val task = AppCache.get().task
                if (temp.name.isNullOrEmpty()) {
                    // A flow with no name stands for the pre-inspection step: a task whose
                    // preInspectionStatus is 2 opens the pre-check report, while any other task,
                    // or no task, opens pre-inspection with the task number, which may then be
                    // null.
                    if (task != null && task.preInspectionStatus == 2) {
                        PreCheckReportActivity.startActivity(mContext)
                    } else {
                        PreInspectionActivity.startActivity(task?.taskNo, mContext)
                    }
                } else {
                    // The decision reuses the badge text that setStatus wrote, so it only matches
                    // rows bound from a flow with status "finished".
                    if (binding.tvState.text.toString().trim() == "查看报告") {
                        AppCache.get().flow = temp
                        ReportActivity.startActivity(mContext, ReportActivity.TYPE_SINGLE)
                    } else {
                        onItemChildClickListener?.onItemChildClick(
                            this@FlowsAdapter,
                            binding.tvState,
                            adapterPosition
                        )
                    }
                }
            }
        }

        private fun setStatus(temp: TaskFlow) {
            val status = temp.status
            val tvState = binding.tvState
            val dp2px = DensityUtil.dp2px(5f)
            // Cost time is hidden first so that a recycled row shows it only when the finished
            // branch makes it visible again.
            binding.costTime.visibility = View.GONE
            when (status) {
                "pending" -> {
                    tvState.background = DrawableUtils.getShape(Color.parseColor("#330077FF"), dp2px)
                    tvState.setTextColor(Color.parseColor("#0077FF"))
                    tvState.text = "未开始"
                }

                "inprogress" -> {
                    tvState.setTextColor(Color.parseColor("#FF7404"))
                    tvState.background = DrawableUtils.getShape(Color.parseColor("#33FF7404"), dp2px)
                    tvState.text = "继续任务"
                    return
                }

                "finished" -> {
                    tvState.text = "查看报告"
                    tvState.setTextColor(Color.parseColor("#2BB72B"))
                    tvState.background = DrawableUtils.getShape(Color.parseColor("#332BB72B"), dp2px)
                    val finished = TimeUtil.parseTime(temp.finishedAt)
                    val started = TimeUtil.parseTime(temp.startedAt)
                    // The duration is the difference between the parsed finish and start times,
                    // which TimeUtil then turns into a label.
                    val timeLabel = TimeUtil.getTimeLabel(finished - started)
                    binding.costTime.text = timeLabel
                    binding.costTime.visibility = View.VISIBLE
                }

                else -> {

                }
            }
        }
    }
}
