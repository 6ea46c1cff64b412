/*
 * Renders vehicle task cards and routes taps by status: finished tasks open the service record
 * screen and all others open task detail. onCreateDefViewHolder builds the view-binding holder
 * that convert casts back to, so the two must stay paired. Each bind fills the text, loads two
 * images through Glide, derives a stage label, rebuilds the tag chips and toggles the WeChat
 * observer row.
 */
package com.cyterio.inspectionkit.adapter

import com.cyterio.inspectionkit.model.params.ServiceRecordEntryParams
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.ServiceRecordActivity
import com.cyterio.inspectionkit.activity.TaskDetailActivity
import com.cyterio.inspectionkit.databinding.ItemCarInfoBinding
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.DrawableUtils
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.TimeUtil
import com.cyterio.inspectionkit.utils.VinUtil

class CarsAdapter(data: List<TaskInfo>) : BaseQuickAdapter<TaskInfo, BaseViewHolder>(data) {
    override fun convert(helper: BaseViewHolder, item: TaskInfo) {
        (helper as ViewHolder).initData(item)
        helper.itemView.setOnClickListener {
            // Finished tasks first save the plate under the key carNumber through SPUtil. Any
            // other status, including null, goes to task detail.
            if (item.status == "finished") {
                SPUtil.putObject("carNumber", item.licensePlateNo)
                ServiceRecordActivity.startActivity(mContext, ServiceRecordEntryParams.from(item))
            } else {
                TaskDetailActivity.startActivity(mContext, item)
            }
        }
    }

    /**
     * This builds the only holder type that the cast in convert accepts.
     */
    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val viewBinding = ItemCarInfoBinding.bind(mLayoutInflater.inflate(R.layout.item_car_info, null))
        return ViewHolder(viewBinding)
    }

    inner class ViewHolder(val binding: ItemCarInfoBinding) : BaseViewHolder(binding.root) {
        fun initData(item: TaskInfo) {
            binding.server.text = "业务员:" + item.serviceAgentName
            binding.mileage.text = "${item.vehicleMileage}KM"
            // The model name wins, and the vehicle name is used only when the model is null.
            binding.description.text = item.vehicleModel ?: item.vehicleName
            item.licensePlateNo?.let {
                binding.plateNo.text = VinUtil.getPlateNo(it)
            }
            Glide.with(mContext).load(item.vehicleBrandLogo).placeholder(R.mipmap.place_holder)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).into(binding.mainPic)
            Glide.with(mContext).load(item.vehicleImageUrl)
                .placeholder(R.mipmap.icon_default_car).into(binding.vehicleImg)
            binding.statusTv.text = getState(item)
            if (item.status == "finished") {
                // Shows the characters at indices 5 to 9 of the delivery-check time. A string
                // shorter than 10 characters throws, and a null time clears the text.
                binding.createTime.text = item.deliveryCheckedAt?.subSequence(5, 10)
            } else {
                // Unfinished tasks show a stay time derived from createdAt, which must be non-null
                // or the bind throws.
                binding.createTime.text = TimeUtil.getStayTime(item.createdAt!!)
            }
            addTags(item.tags)
            // A null or empty observer list hides the WeChat row. Otherwise the icon is tinted
            // green and the row is shown.
            if (item.observes.isNullOrEmpty()) {
                binding.observedWX.visibility = View.GONE
            } else {
                binding.iconWechat.setColorFilter(Color.parseColor("#2BB72B"), PorterDuff.Mode.SRC_ATOP)
                binding.observedWX.visibility = View.VISIBLE
            }
        }

        /**
         * First looks for an in-progress value of 1, checking stages in order. Then it looks for a
         * completed value of 2, from the last stage back to the first, so any running stage beats
         * every finished one. For example, inspection 2 with quotation 1 gives the quotation
         * in-progress label. If no field is 1 or 2, it falls back to the created label.
         */
        private fun getState(item: TaskInfo): String {
            return when {
                item.preInspectionStatus == 1 -> {
                    "预检中"
                }
                item.inspectionStatus == 1 -> {
                    "检测中"
                }
                item.quotationStatus == 1 -> {
                    "报价中"
                }
                item.constructionStatus == 1 -> {
                    "施工中"
                }
                item.deliveryCheckStatus == 1 -> {
                    "质检中"
                }
                item.deliveryCheckStatus == 2 -> {
                    "已交车"
                }
                item.constructionStatus == 2 -> {
                    "施工完成"
                }
                item.quotationStatus == 2 -> {
                    "报价完成"
                }
                item.inspectionStatus == 2 -> {
                    "检测完成"
                }
                item.preInspectionStatus == 2 -> {
                    "预检完成"
                }
                else -> {
                    "已建单"
                }
            }

        }

        // Shows at most the first three non-blank tags
        private fun addTags(tags: String?) {
            // Holders are recycled, so chips left over from a previous task are cleared first.
            binding.orderTags.removeAllViews()
            tags?.split(",")?.forEachIndexed { position, s ->
                if (position < 3 && s.isNotBlank()) {
                    val textView = TextView(mContext)
                    textView.text = s
                    textView.textSize = 10F
                    textView.setTextColor(Color.parseColor("#0077ff"))
                    textView.setPadding(13, 0, 13, 0)
                    textView.gravity = Gravity.CENTER
                    textView.background = DrawableUtils.getShape(Color.parseColor("#330077ff"), DensityUtil.dp2px(2F))
                    val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(19F))
                    params.rightMargin = DensityUtil.dp2px(5F)
                    binding.orderTags.addView(textView, params)
                }
            }
        }
    }

}
