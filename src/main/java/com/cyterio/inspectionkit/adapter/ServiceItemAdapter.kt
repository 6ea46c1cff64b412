/*
 * Binds each ServiceSubjectItem to a row built with view binding and switches which buttons and
 * sections show based on the item's type string. convert fills the row through the holder's
 * initData, then registers four child views so their clicks reach the adapter's child-click
 * listener. onCreateDefViewHolder inflates the binding. Holder is an inner class, so it uses the
 * adapter's mContext for colors and image loading.
 */
package com.cyterio.inspectionkit.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ItemServiceSubjectBinding
import com.cyterio.inspectionkit.model.ServiceSubjectItem
import com.cyterio.inspectionkit.utils.GlideUtil

class ServiceItemAdapter(data: List<ServiceSubjectItem>) :
    BaseQuickAdapter<ServiceSubjectItem, ServiceItemAdapter.Holder>(data) {

    /**
     * initData compares item.type against these values; any other type is handled like a
     * non-Issue, non-Inspection item.
     */
    companion object {
        const val Inspection = "inspection" // 车辆检测
        const val Construction = "construction-job" //施工作业
        const val Issue = "pending-issue" //遗留问题
        const val Old_issue = "old_issue" // 遗留问题
    }

    override fun convert(helper: Holder, item: ServiceSubjectItem) {
        helper.initData(item)
        // These views are registered on every bind, even while hidden, so the listener must tell
        // them apart by view id.
        helper.addOnClickListener(R.id.addBtn)
        helper.addOnClickListener(R.id.editImage)
        helper.addOnClickListener(R.id.reportBtn)
        helper.addOnClickListener(R.id.confirmBtn)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // attachToParent is false because the RecyclerView attaches the row itself.
        val binding = ItemServiceSubjectBinding.inflate(LayoutInflater.from(mContext), parent, false)
        return Holder(binding)
    }

    inner class Holder(val binding: ItemServiceSubjectBinding) : BaseViewHolder(binding.root) {

        fun initData(item: ServiceSubjectItem) {
            // Issue rows swap the arrow, report button and technician text for the confirm button.
            if (item.type == Issue) {
                binding.arrow.visibility = View.GONE
                binding.reportBtn.visibility = View.GONE
                binding.confirmBtn.visibility = View.VISIBLE
                binding.techain.visibility = View.GONE
                // Comparing with true handles a nullable flag, so a null or false resolved value
                // gives the "确认维修" label and the green background.
                if (item.resolved == true) {
                    binding.confirmBtn.text = "确认遗留"
                    binding.confirmBtn.setBackgroundColor(mContext.getColor(R.color.keyboard_colorPrimary))
                } else {
                    binding.confirmBtn.text = "确认维修"
                    binding.confirmBtn.setBackgroundColor(mContext.getColor(R.color.circle_green))
                }
            } else {
                binding.techain.visibility = View.VISIBLE
                binding.arrow.visibility = View.VISIBLE
                binding.reportBtn.visibility = View.VISIBLE
                binding.confirmBtn.visibility = View.GONE
            }

            //设置数据
            binding.tempName.text = item.name
            binding.techain.text = "检测技师：${item.author}"

            // For example, type "pending-issue" is not Inspection, so the maintenance section is
            // shown.
            if (item.type == Inspection) {
                // 车辆检测
                binding.llMaintenance.visibility = View.GONE
            } else {
                // 施工作业 或 遗留问题
                binding.llMaintenance.visibility = View.VISIBLE
                if (item.payload == null) {
                    // 没有保养信息，展示添加保养信息按钮
                    binding.maintenceInfo.text = "保养提醒："
                    binding.addBtn.visibility = View.VISIBLE
                    binding.editImage.visibility = View.GONE
                } else {
                    binding.addBtn.visibility = View.GONE
                    // Copying payload into a local val lets the compiler smart-cast it to non-null
                    // for the text below.
                    val m = item.payload
                    if (m != null) {
                        binding.maintenceInfo.text = "保养提醒：${m.nextServiceDate}(${m.nextServiceMileage}公里)"
                        binding.editImage.visibility = View.VISIBLE
                    }
                }
            }

            // The placeholder shows until Glide finishes loading iconUrl into mainPic.
            val options = RequestOptions()
            options.placeholder(R.mipmap.icon_construct_jobs)
            GlideUtil.instance.glideLoad(mContext,item.iconUrl,binding.mainPic,options)
        }
    }

}
