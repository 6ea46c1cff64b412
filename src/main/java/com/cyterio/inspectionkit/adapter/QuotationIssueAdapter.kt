/*
 * Lists quotation issues, each showing its name, title and a severity label and background. When
 * isSelected is true, each row also shows a checkbox that writes item.selected and passes the
 * change to the adapter's child-click listener.
 */
package com.cyterio.inspectionkit.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.databinding.ItemQuotationIssuesBinding
import com.cyterio.inspectionkit.model.QuotationIssue
import com.cyterio.inspectionkit.model.types.Severity

class QuotationIssueAdapter(data:MutableList<QuotationIssue>, val isSelected:Boolean=false)
    : BaseQuickAdapter<QuotationIssue,QuotationIssueAdapter.ViewHolder>(data){

    inner class ViewHolder(val binding:ItemQuotationIssuesBinding) : BaseViewHolder(binding.root){

        /**
         * Set once per holder: the checkbox visibility depends only on the adapter-wide isSelected
         * flag, not on the item.
         */
        init {
            if (isSelected){
                binding.checkBtn.visibility = View.VISIBLE
            }
        }

        fun initData(item: QuotationIssue) {
            // drop the recycled holder's listener so it doesn't fire for the previous item
            binding.checkBtn.setOnCheckedChangeListener(null)
            // Set before the new listener is attached, so restoring the state does not report a
            // change.
            binding.checkBtn.isChecked = item.selected
            // Adds a full-width colon after the item name.
            binding.itemName.text = "${item.itemName}："
            binding.adviceTv.text = Severity.getSeverityLabel(item.severityLevel)
            binding.adviceTv.background = Severity.getSeverityBg(item.severityLevel)
            binding.levelLabel.text = item.title

            // Stores the new state on the item first, so the child-click listener sees the updated
            // selected value along with the checkbox view and the row position.
            binding.checkBtn.setOnCheckedChangeListener { v, isChecked ->
                item.selected = isChecked
                onItemChildClickListener?.onItemChildClick(this@QuotationIssueAdapter,v,adapterPosition)
            }
        }
    }

    override fun convert(helper: ViewHolder, item: QuotationIssue) {
        helper.initData(item)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val binding = ItemQuotationIssuesBinding.inflate(LayoutInflater.from(mContext))
        return ViewHolder(binding)
    }
}
