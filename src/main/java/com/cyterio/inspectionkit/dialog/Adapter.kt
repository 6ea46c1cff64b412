/*
 * Binds a list of quotation subjects, each shown as a header checkbox above a nested list of its
 * issues, and keeps the two in step. The header is checked exactly when every issue is selected.
 * Tapping an issue re-evaluates the header, and toggling the header selects or clears every issue
 * and refreshes the nested list.
 */
package com.cyterio.inspectionkit.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.QuotationIssueAdapter
import com.cyterio.inspectionkit.databinding.ItemIssueSelectBinding
import com.cyterio.inspectionkit.model.QuotationTempSubject
import com.cyterio.inspectionkit.view.RecycleViewDivider

class Adapter(data: List<QuotationTempSubject>) :
    BaseQuickAdapter<QuotationTempSubject, Adapter.ViewHolder>(data) {


    override fun convert(helper: ViewHolder, item: QuotationTempSubject) {
        helper.initData(item)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        return ViewHolder(ItemIssueSelectBinding.inflate(LayoutInflater.from(mContext),parent,false))
    }


    inner class ViewHolder(val binding: ItemIssueSelectBinding) : BaseViewHolder(binding.root) {


        fun initData(item: QuotationTempSubject) {
            // The listener is removed first so that setting isChecked on a recycled holder does
            // not run the handler of the previous item.
            binding.name.setOnCheckedChangeListener(null)
            // Checked when no issue is unselected, so an empty issue list also counts as checked.
            binding.name.isChecked = item.issues.firstOrNull { !it.selected } == null
            binding.name.text = item.name
            val adapter: QuotationIssueAdapter
            // The nested list's adapter, layout manager and divider are set up once per holder;
            // later binds only swap in the new item's issues.
            if (binding.rvIssues.adapter == null) {
                adapter = QuotationIssueAdapter(item.issues,true)
                binding.rvIssues.layoutManager = LinearLayoutManager(mContext)
                binding.rvIssues.adapter = adapter
                binding.rvIssues.addItemDecoration(RecycleViewDivider(mContext, 0, R.drawable.dashgap_line))
            } else {
                adapter = binding.rvIssues.adapter as QuotationIssueAdapter
                adapter.setNewData(item.issues)
            }
            // Replaced on every bind so it refers to the current item; after an issue's checkBtn
            // is tapped it recomputes the header state.
            adapter.setOnItemChildClickListener { _, view, _ ->
                when (view.id) {
                    R.id.checkBtn -> {
                        binding.name.isChecked = item.issues.firstOrNull { !it.selected } == null
                    }
                }
            }
            binding.name.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked == (item.issues.firstOrNull { !it.selected } == null)) return@setOnCheckedChangeListener
                item.issues.forEach {
                    it.selected = isChecked
                }
                adapter.notifyItemRangeChanged(0, adapter.itemCount)
            }
        }
    }

}
