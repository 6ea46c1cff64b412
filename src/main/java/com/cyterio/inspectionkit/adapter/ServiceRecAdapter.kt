/*
 * Shows a vehicle's service records, each row listing mileage, date, plate, adviser, store, remark
 * and a nested list of its items. onCreateDefViewHolder builds the custom ViewHolder from a view
 * binding, and convert casts back to it, so the two must stay paired. Before filling the row,
 * convert registers six child views for the host's child-click listener. Customer name and mobile
 * appear only for a cached user whose isSever is true, and the mobile is masked.
 */
package com.cyterio.inspectionkit.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ItemRecorderBinding
import com.cyterio.inspectionkit.model.ServiceDetail
import com.cyterio.inspectionkit.utils.UserCache

class ServiceRecAdapter(layoutResId: Int, data: MutableList<ServiceDetail>?) :
    BaseQuickAdapter<ServiceDetail, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: ServiceDetail) {
        helper.addOnClickListener(R.id.operatorBtn)
        helper.addOnClickListener(R.id.parent)
        helper.addOnClickListener(R.id.serviceRecorder)
        helper.addOnClickListener(R.id.callBtn)
        helper.addOnClickListener(R.id.copyBtn)
        helper.addOnClickListener(R.id.rollbackOrder)
        (helper as ViewHolder).init(item)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val binding = ItemRecorderBinding.bind(LayoutInflater.from(mContext).inflate(R.layout.item_recorder, null))
        return ViewHolder(binding)
    }

    inner class ViewHolder(val binding: ItemRecorderBinding) : BaseViewHolder(binding.root) {
        fun init(item: ServiceDetail) {
            // Only the first row (the newest record) can show the rollback button, and only when
            // its item allows it.
            if (adapterPosition == 0 && item.canRollback) {
                binding.rollbackOrder.visibility = View.VISIBLE
            } else {
                binding.rollbackOrder.visibility = View.GONE
            }
            binding.mileage.text = "进店里程：${item.mileage}KM"
            binding.date.text = item.createdAt
            binding.plateNo.text = "进店车牌：${item.licensePlateNo}"
            binding.server.text = "服务顾问：${item.serviceAgentName}"
            binding.store.text = "服务门店：${item.storeName}"
            binding.remark.text = item.remark ?: "暂无"
            val user = UserCache.cache.user
            // Hidden when the name is empty, no user is cached, or the user isn't isSever; the
            // same test gates the mobile below.
            if (item.customerName.isNullOrEmpty() || user == null || !user.isSever) {
                binding.customName.visibility = View.GONE
            } else {
                binding.customName.visibility = View.VISIBLE
                val typeArray = arrayOf("普通私家车客户", "公务车/单位车客户")
                // customerType 1 maps to the first label and 2 to the second; 0 or negatives fall
                // back to the first, and only 1 and 2 have entries.
                val index = if (item.customerType > 0) {
                    item.customerType - 1
                } else {
                    0
                }
                binding.customName.text =
                    "客户姓名：${item.customerName}-${typeArray[index]}"
            }
            if (item.customerMobile.isNullOrEmpty() || user == null || !user.isSever) {
                binding.customMobile.visibility = View.GONE
            } else {
                binding.customMobile.visibility = View.VISIBLE
                item.customerMobile?.apply {
                    //格式化隐藏号码
                    val mobile = if (this.length > 7) this.replaceRange(3, 7, "****") else this
                    binding.customMobile.text = mobile
                }
            }

            if (item.items.isNullOrEmpty()) {
                binding.rvItems.visibility = View.GONE
            } else {
                binding.rvItems.visibility = View.VISIBLE
                // The nested adapter and layout manager are created once per view holder, and a
                // recycled holder only swaps its list through setNewData. Nested scrolling is off
                // so the inner list moves with the outer one.
                if (binding.rvItems.adapter == null) {
                    binding.rvItems.layoutManager = LinearLayoutManager(mContext)
                    binding.rvItems.adapter = WeiBaoAdapter(R.layout.item_repair_record, item.items!!)
                    binding.rvItems.isNestedScrollingEnabled = false
                } else {
                    (binding.rvItems.adapter as WeiBaoAdapter).setNewData(item.items)
                }
            }
        }
    }
}
