/*
 * Renders settlement groups, each with a numbered title, a subtotal and a nested list of its
 * items. onCreateDefViewHolder supplies the binding-backed ViewHolder, and convert delegates to
 * its initData, which builds or refreshes the inner ItemAdapter.
 */
package com.cyterio.inspectionkit.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ItemSettlementBinding
import com.cyterio.inspectionkit.model.ItemOrg
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.view.RecycleViewDivider

class SettlementItemAdapter(data: MutableList<ItemOrg>) : BaseQuickAdapter<ItemOrg, SettlementItemAdapter.ViewHolder>(data) {

    override fun convert(helper: ViewHolder?, item: ItemOrg) {
        if (helper != null) {
            helper.initData(item)
        }
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val binding = ItemSettlementBinding.inflate(LayoutInflater.from(mContext))
        return ViewHolder(binding)
    }

    inner class ViewHolder(val binding: ItemSettlementBinding) : BaseViewHolder(binding.root) {
        fun initData(org: ItemOrg) {
            // Numbering is one-based from the adapter position, so the first group reads
            // "1.title".
            binding.name.text = "${(adapterPosition + 1)}.${org.title}"
            var sum = 0.0
            // Each subTotal is divided by 100 before summing, e.g. 1200 and 300 give 15.0.
            org.items.forEach { sum += it.subTotal / 100 }
            binding.totalFee.text = "小计：$sum"

            // The inner adapter, layout manager and divider are set up only on first bind; adding
            // the divider again on reuse would stack decorations.
            if (binding.rvItems.adapter == null) {
                val adapter = ItemAdapter(org.items)
                binding.rvItems.adapter = adapter
                binding.rvItems.layoutManager = LinearLayoutManager(mContext)
                val mDecoration = RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, DensityUtil.dp2px(0.5f), mContext.getColor(R.color.colortime))
                binding.rvItems.addItemDecoration(mDecoration)
            } else {
                (binding.rvItems.adapter as ItemAdapter).setNewData(org.items)
            }
        }
    }
}
