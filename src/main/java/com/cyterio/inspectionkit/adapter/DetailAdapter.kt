/*
 * Binds MaintenancePlanDetail rows through a view-binding holder. onCreateDefViewHolder inflates
 * the item binding, and convert hands each item to init. init writes the text fields and sets the
 * level icon's background from Severity.getSeverityColor. No layout id is passed to the base
 * constructor because views come from the binding.
 */
package com.cyterio.inspectionkit.adapter

import android.view.ViewGroup

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.databinding.ItemMaintenanceDetailBinding
import com.cyterio.inspectionkit.model.MaintenancePlanDetail
import com.cyterio.inspectionkit.model.types.Severity

class DetailAdapter(data: MutableList<MaintenancePlanDetail>?) :
    BaseQuickAdapter<MaintenancePlanDetail, DetailAdapter.ViewHolder>(data) {


    inner class ViewHolder(val binding: ItemMaintenanceDetailBinding) :
        BaseViewHolder(binding.root) {


        fun init(item: MaintenancePlanDetail) {
            binding.itemName.text = item.name
            // Adds a km suffix, so 5000 shows as "5000km".
            binding.nextServiceMileage.text = "${item.nextServiceMileage}km"
            binding.nextServiceDate.text = item.nextServiceDate
            binding.serviceCreateAt.text = item.createdAt
            binding.serviceCreateName.text = item.createdByName
            binding.levelIcon.setBackgroundResource(Severity.getSeverityColor(item.severityLevel))
        }

    }

    override fun convert(helper: ViewHolder?, item: MaintenancePlanDetail) {
        // A null holder is skipped, so nothing is bound.
        helper?.init(item)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        // Inflated with the parent for its layout params but not attached, since RecyclerView
        // attaches item views itself.
        val binding = ItemMaintenanceDetailBinding.inflate(mLayoutInflater, parent, false)
       return ViewHolder(binding)
    }
}
