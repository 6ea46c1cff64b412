/*
 * Binds each task to a card that shows its overall status, identifiers, tags and one status badge
 * per work stage. convert passes every row to ViewHolder.initData, and onCreateDefViewHolder
 * builds that holder from view binding, so each bound row is a ViewHolder. initData first resets
 * the views that recycled rows may still show. It then sets the status label and tag background
 * from the task's status string. Last, it colours each stage badge from its numeric status and,
 * for stages at status 2, shows the time between that stage's start and end timestamps.
 */
package com.cyterio.inspectionkit.adapter

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ItemChildOrderBinding
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.model.types.MissionStatus
import com.cyterio.inspectionkit.utils.DrawableUtils
import com.cyterio.inspectionkit.utils.TimeUtil

class ChildOrdersAdapter(data: List<TaskInfo>) :
    BaseQuickAdapter<TaskInfo, ChildOrdersAdapter.ViewHolder>(data) {

    /**
     * helper is nullable in this override, and a null holder is skipped so nothing is bound.
     */
    override fun convert(helper: ViewHolder?, item: TaskInfo) {
        helper?.initData(item)
    }

    /**
     * Inflates through view binding with the parent passed but attachToRoot false, so the
     * RecyclerView attaches the row itself while layout params still come from the parent.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val binding = ItemChildOrderBinding.inflate(mLayoutInflater, parent, false)
        return ViewHolder(binding)
    }

    inner class ViewHolder(val binding: ItemChildOrderBinding) :
        BaseViewHolder(binding.root) {

        fun initData(task: TaskInfo) {
            // Rows are recycled, so the total duration is hidden first and shown again only in the
            // finished branch below.
            binding.costTime.visibility = View.GONE
            // Only the three listed status strings set the timeout flag, status label and tag
            // background.
            when (task.status) {
                "inprogress" -> {
                    // The timeout marker appears for in-progress and finished tasks when
                    // isTimeout() is true, and cancelled tasks always hide it.
                    binding.isTimeOut.visibility =
                        if (task.isTimeout()) View.VISIBLE else View.GONE
                    binding.llTags.setBackgroundResource(R.drawable.bg_child_order_tag)
                    binding.status.text = "服务中"
                }

                "cancelled" -> {
                    binding.isTimeOut.visibility = View.GONE
                    binding.status.text = "已关闭"
                    binding.llTags.setBackgroundResource(R.drawable.bg_child_order_tag_canceld)
                }

                "finished" -> {
                    binding.isTimeOut.visibility =
                        if (task.isTimeout()) View.VISIBLE else View.GONE
                    binding.status.text = "已完工"
                    binding.llTags.setBackgroundResource(R.drawable.bg_child_order_tag_finished)
                    // The overall duration is finishedAt minus createdAt, both parsed by
                    // TimeUtil.parseTime, and getTimeLabel turns it into display text.
                    val miles =
                        TimeUtil.parseTime(task.finishedAt) -
                                TimeUtil.parseTime(task.createdAt)
                    binding.costTime.text = TimeUtil.getTimeLabel(miles)
                    binding.costTime.visibility = View.VISIBLE
                }
            }
            binding.serverName.text = task.serviceAgentName
            binding.orderNo.text = task.orderNo
            binding.taskNo.text = task.taskNo
            // Tags go from comma-separated to slash-separated and the last character is dropped,
            // e.g. "a,b," becomes "a/b/" and then "a/b"; null tags give null text.
            binding.orderTag.text = task.tags?.run {
                replace(",", "/")
            }?.dropLast(1)
            binding.createTime.text = task.createdAt
            // The pre-inspection block is shown only for entry tasks, and other tasks hide the
            // whole block.
            if (task.isEntryTask) {
                binding.llPreInspection.visibility = View.VISIBLE
                binding.preInspection.text =
                    MissionStatus.getStatusTxt(task.preInspectionStatus)
                binding.preInspection.background =
                    DrawableUtils.getShape(
                        MissionStatus.getBgColor(task.preInspectionStatus),
                        30
                    )
                binding.preInspection.setTextColor(getTxTColor(task.preInspectionStatus))
                // A stage's elapsed time is computed and shown only at status 2, and the same
                // pattern repeats below for inspection, construction, delivery check and sampling
                // check.
                if (task.preInspectionStatus == 2) {
                    binding.costTimePreInspection.visibility = View.VISIBLE
                    // Elapsed time is the end timestamp minus the start timestamp, both parsed by
                    // TimeUtil.parseTime.
                    val miles =
                        TimeUtil.parseTime(task.preInspectedAt) -
                                TimeUtil.parseTime(task.preInspectionStartedAt)
                    binding.costTimePreInspection.text =
                        TimeUtil.getTimeLabel(miles)
                } else {
                    binding.costTimePreInspection.visibility = View.GONE
                }
            } else {
                binding.llPreInspection.visibility = View.GONE
            }
            binding.inspection.text = MissionStatus.getStatusTxt(task.inspectionStatus)
            if (task.inspectionStatus == 2) {
                binding.costTimeInspection.visibility = View.VISIBLE
                val miles =
                    TimeUtil.parseTime(task.inspectedAt) -
                            TimeUtil.parseTime(task.inspectionStartedAt)
                binding.costTimeInspection.text = TimeUtil.getTimeLabel(miles)
            } else {
                binding.costTimeInspection.visibility = View.GONE
            }
            binding.construction.text =
                MissionStatus.getStatusTxt(task.constructionStatus)
            if (task.constructionStatus == 2) {
                binding.costTimeConstruction.visibility = View.VISIBLE
                val miles =
                    TimeUtil.parseTime(task.constructedAt) -
                            TimeUtil.parseTime(task.constructionStartedAt)
                binding.costTimeConstruction.text = TimeUtil.getTimeLabel(miles)
            } else {
                binding.costTimeConstruction.visibility = View.GONE
            }
            binding.deliveryCheck.text =
                MissionStatus.getStatusTxt(task.deliveryCheckStatus)
            if (task.deliveryCheckStatus == 2) {
                binding.costTimeDelivery.visibility = View.VISIBLE
                val miles =
                    TimeUtil.parseTime(task.deliveryCheckedAt) -
                            TimeUtil.parseTime(task.deliveryCheckStartedAt)
                binding.costTimeDelivery.text = TimeUtil.getTimeLabel(miles)
            } else {
                binding.costTimeDelivery.visibility = View.GONE
            }
            binding.samplingCheck.text =
                MissionStatus.getStatusTxt(task.samplingCheckStatus)
            if (task.samplingCheckStatus == 2) {
                binding.costTimeSampling.visibility = View.VISIBLE
                val miles =
                    TimeUtil.parseTime(task.samplingCheckedAt) -
                            TimeUtil.parseTime(task.samplingCheckStartedAt)
                binding.costTimeSampling.text = TimeUtil.getTimeLabel(miles)
            } else {
                binding.costTimeSampling.visibility = View.GONE
            }
            // Each stage badge gets a shape drawable filled with the colour MissionStatus picks
            // for its status, with 30 as the second getShape argument, as for the pre-inspection
            // badge above.
            binding.inspection.background =
                DrawableUtils.getShape(
                    MissionStatus.getBgColor(task.inspectionStatus),
                    30
                )
            binding.construction.background =
                DrawableUtils.getShape(
                    MissionStatus.getBgColor(task.constructionStatus),
                    30
                )
            binding.deliveryCheck.background =
                DrawableUtils.getShape(
                    MissionStatus.getBgColor(task.deliveryCheckStatus),
                    30
                )
            binding.samplingCheck.background =
                DrawableUtils.getShape(
                    MissionStatus.getBgColor(task.samplingCheckStatus),
                    30
                )
            // Text colour comes from getTxTColor, so badges at status 0 get grey text and all
            // others get white.
            binding.inspection.setTextColor(getTxTColor(task.inspectionStatus))
            binding.construction.setTextColor(getTxTColor(task.constructionStatus))
            binding.deliveryCheck.setTextColor(getTxTColor(task.deliveryCheckStatus))
            binding.samplingCheck.setTextColor(getTxTColor(task.samplingCheckStatus))
        }

        /**
         * Returns the colortxt666 colour resource for status 0 and white for any other value,
         * reading the resource through the adapter's mContext.
         */
        private fun getTxTColor(status: Int): Int {
            return if (status == 0) mContext.resources.getColor(R.color.colortxt666) else Color.WHITE
        }
    }

}
