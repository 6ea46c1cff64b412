/*
 * Binds paged TaskInfo records into task cards and opens a screen for the task when a card is
 * tapped. PagingDataAdapter feeds each item to onBindViewHolder. That method hands it to
 * ViewHolder.initData to fill the layout and sets the click target. Because holders are recycled,
 * initData resets most view state on every bind instead of assuming a fresh layout. TaskComparator
 * decides list updates: taskNo gives item identity, and CompareInfo snapshots give content
 * equality.
 */
package com.cyterio.inspectionkit.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.ServiceRecordActivity
import com.cyterio.inspectionkit.activity.TaskDetailActivity
import com.cyterio.inspectionkit.databinding.ItemCarInfoBinding
import com.cyterio.inspectionkit.enums.OrderCustomerType
import com.cyterio.inspectionkit.ktx.setRoundRectBg
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.model.params.ServiceRecordEntryParams
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.TimeUtil

/**
 * When isSearch is true, finished tasks show the finish tag; otherwise that tag stays hidden.
 */
class TaskListAdapter(val isSearch: Boolean=false) : PagingDataAdapter<TaskInfo, BaseViewHolder>(TaskComparator) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val binding =
            ItemCarInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val item = getItem(position)
        // getItem returns null for a placeholder that is not loaded yet; the holder then keeps its
        // previous content and click listener.
        if (item != null) {
            (holder as ViewHolder).initData(item)
            holder.itemView.setOnClickListener {
                // This is a plain string match on status, so only the exact value "finished"
                // routes to the service record screen.
                if (item.status == "finished") {
                    ServiceRecordActivity.startActivity(holder.itemView.context, ServiceRecordEntryParams.from(item))
                } else {
                    TaskDetailActivity.startActivity(holder.itemView.context, item)
                }
            }


        }

    }

    inner class ViewHolder(val binding: ItemCarInfoBinding) :
        BaseViewHolder(binding.root) {
        /**
         * Kept from the inflated root so that Glide requests and color lookups use the card's own
         * context.
         */
        private var mContext: Context = binding.root.context

        @SuppressLint("SetTextI18n")
        fun initData(item: TaskInfo) {


            binding.taskFinishTag.visibility=if (isSearch && item.finished()) View.VISIBLE else View.GONE
            binding.hadChildTaskTips.visibility=if (item.hasChildTasks && !item.finished()) View.VISIBLE else View.GONE
            binding.server.text = "业务员:" + item.serviceAgentName
            if (item.hideMileage()) {
                binding.mileage.visibility = View.GONE
            } else {
                binding.mileage.visibility = View.VISIBLE
                binding.mileage.text = item.vehicleMileage + "KM"
            }
            binding.description.text = item.vehicleModel ?: item.vehicleName ?: "未知车型"
            item.licensePlateNo?.let {
                binding.plateNo.text = it
            }


            Glide
                .with(mContext)
                .load(item.vehicleBrandLogo)
                .placeholder(R.mipmap.place_holder)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .into(binding.mainPic)


            Glide
                .with(mContext)
                .load(item.vehicleImageUrl)
                .placeholder(R.mipmap.icon_default_car)
                .into(binding.vehicleImg)



            if (item.status == "finished") {
                binding.statusTv.text = "已结束"
            } else {
                binding.statusTv.text = getState(item)
            }
            // Clears strike-through left on a recycled view by an earlier cancelled task; the
            // cancelled branch below sets it again.
            binding.plateNo.paint.flags = 0
            if (item.finished()) {
                // Shows the first ten characters of finishedAt, so a non-null value must be at
                // least that long; a null value leaves the text null.
                binding.createTime.text = item.finishedAt?.subSequence(0, 10)

            } else {
                if (item.isTimeout()) {
                    binding.container.setBackgroundResource(R.drawable.item_press_round5_exception)
                    binding.outOfTimeTips.visibility = View.VISIBLE
                } else {
                    binding.container.setBackgroundResource(R.drawable.item_press_round5)
                    binding.outOfTimeTips.visibility = View.GONE
                }
                if (item.isRollback) {
                    binding.description.setBackgroundResource(R.drawable.round_line_red_2dp)
                    binding.description.setTextColor(Color.RED)
                    binding.plateNo.setTextColor(Color.RED)
                    binding.rollbackReason.visibility = View.VISIBLE
                    binding.rollbackReason.text = "返单原因：${item.rollbackReason}"
                } else {
                    if (item.cancelled()){
                        binding.plateNo.paint.flags = Paint.STRIKE_THRU_TEXT_FLAG
                        binding.plateNo.setTextColor(mContext.getColor(R.color.lightException))
                    }else{
                        binding.rollbackReason.visibility = View.GONE
                        binding.plateNo.setTextColor(mContext.getColor(R.color.colortxt333))
                        binding.description.setTextColor(binding.root.context.getColor(R.color.colorBlue))
                        binding.description.setBackgroundResource(R.drawable.round_line_blue_2dp)
                    }

                }
                // For tasks that are not finished, createdAt must be non-null or this throws.
                binding.createTime.text = TimeUtil.getStayTime(item.createdAt!! )
            }
            addTags(item)

            // A null or empty observer list shows the not-followed state in a red tint; any entry
            // switches the label, icon tint and parent background to green.
            if (item.observes.isNullOrEmpty()) {
                val color = mContext.resources.getColor(R.color.low_red)
                binding.iconWechat.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                binding.observedWX.text="未关注"
                binding.observedWX.setTextColor(color)
                (binding.observedWX.parent as View).setRoundRectBg("#1AF85549",3f)

            }else{
                val parseColor = Color.parseColor("#2BB72B")
                binding.iconWechat.setColorFilter(parseColor, PorterDuff.Mode.SRC_ATOP)
                binding.observedWX.setTextColor(parseColor)
                binding.observedWX.text="已关注"
                (binding.observedWX.parent as View).setRoundRectBg("#1A2BB72B",3f)

            }

            // The tag is visible only when customerType equals the Official code.
            binding.customTypeTag.isVisible=item.customerType== OrderCustomerType.Official.code



        }



        /**
         * Cancellation wins first. Next, stages with status 1 are checked from preInspection
         * through deliveryCheck, so the earliest running stage is shown. Then stages with status 2
         * are checked from deliveryCheck back to preInspection, so the latest completed stage is
         * shown. Example: preInspection=2 and inspection=1 gives the inspection-running label,
         * while preInspection=2, inspection=2 and all others 0 gives the inspection-done label.
         */
        private fun getState(item: TaskInfo): String {
            return if (item.cancelled()){
                "已闭单"
            } else if (item.preInspectionStatus == 1) {
                "车辆预检"
            } else if (item.inspectionStatus == 1) {
                "车辆检测"
            } else if (item.quotationStatus == 1) {
                "正在报价"
            } else if (item.constructionStatus == 1) {
                "车辆施工"
            } else if (item.deliveryCheckStatus == 1) {
                "车辆质检"
            } else if (item.deliveryCheckStatus == 2) {
                "完工交车"
            } else if (item.constructionStatus == 2) {
                "施工完成"
            } else if (item.quotationStatus == 2) {
                "报价完成"
            } else if (item.inspectionStatus == 2) {
                "检测完成"
            } else if (item.preInspectionStatus == 2) {
                "预检完成"
            } else
                "建单完成"
        }

        // Shows up to the first three non-blank tags, each cut to four characters.
        private fun addTags(item: TaskInfo) {
            // Clears the chips added by the previous bind of this recycled holder.
            binding.orderTags.removeAllViews()
            // The limit uses the raw split index, so blank entries still take a slot. Example:
            // "a,,b,c" shows "a" and "b" only, because "c" sits at index 3; "ABCDEF" would show as
            // "ABCD".
            item.tags?.split(",")?.toMutableList()?.forEachIndexed { pos, str ->
                if (pos < 3 && str.isNotBlank()) {
                    val tv = TextView(mContext)
                    tv.text = if (str.length > 4) str.subSequence(0, 4) else str
                    tv.textSize = 10f
                    // The padding values are raw pixels, while the height and right margin go
                    // through dp2px.
                    tv.setPadding(13, 0, 13, 0)
                    tv.gravity = Gravity.CENTER
                    tv.setTextColor(Color.parseColor("#0077ff"))
                    tv.setRoundRectBg("#330077ff",2f)
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(19f)).apply {
                        rightMargin = DensityUtil.dp2px(5f)
                        binding.orderTags.addView(tv, this)
                    }
                }
            }
        }

    }

    /**
     * Data class equality compares every constructor property, so a change in any of these fields
     * makes DiffUtil rebind the row.
     */
    data class CompareInfo(
        var vin: String? = null,
        var licensePlateNo: String? = null,
        var vehicleName: String? = null,
        var observes: List<String>? = null,
        var tags: String? = null,
        var status: String? = null,
        var vehicleMileage: String? = null,
        var isTimeOut: Boolean=false,
        var server: String?,
        val stayTime: String
    ) {
        companion object {
            fun getCompareBean(task: TaskInfo): CompareInfo {
               // Finished tasks use createdAt as text. Other tasks use the formatted stay time, so
               // a change in that computed text between loads counts as a content change;
               // createdAt must be non-null here too.
               val stayTime= if (task.finished()) "${task.createdAt}" else TimeUtil.getStayTime(task.createdAt!!)
                return CompareInfo(
                    task.vin,
                    task.licensePlateNo,
                    task.vehicleName,
                    task.observes,
                    task.tags,
                    task.status,
                    task.vehicleMileage,
                    task.isTimeout(),
                    task.serviceAgentName,
                    stayTime
                )
            }
        }
    }

    object TaskComparator : DiffUtil.ItemCallback<TaskInfo>() {
        override fun areItemsTheSame(oldItem: TaskInfo, newItem: TaskInfo): Boolean {
            // Two entries are the same task when their taskNo values match, whatever else differs;
            // this lets DiffUtil animate moves and in-place updates.
            return oldItem.taskNo == newItem.taskNo
        }

        override fun areContentsTheSame(oldItem: TaskInfo, newItem: TaskInfo): Boolean {

            // Builds a fresh snapshot of each task on every comparison and compares only the
            // fields CompareInfo holds.
            return CompareInfo.getCompareBean(oldItem) == CompareInfo.getCompareBean(newItem)
        }
    }
}
