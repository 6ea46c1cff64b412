/*
 * Lists history job items as numbered rows that show the item name and its author, or a fixed
 * label when no author is set. Clicks on the server name and on the row view are registered for
 * the adapter's item child click listener. The Holder restyles the shared item layout once, when
 * it is created.
 */
package com.cyterio.inspectionkit.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.setPadding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.ItemShowSelectedSubjectBinding
import com.cyterio.inspectionkit.model.HistoryJobItem

class InspectionItemsAdapter(data: List<HistoryJobItem>) :
    BaseQuickAdapter<HistoryJobItem, InspectionItemsAdapter.Holder>(R.layout.item_show_selected_subject, data) {
    override fun convert(helper: Holder, d: HistoryJobItem) {
        helper.initData(d)
        helper.addOnClickListener(R.id.server_name)
        helper.addOnClickListener(R.id.itemView)
    }

    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): Holder {
        return Holder(ItemShowSelectedSubjectBinding.inflate(LayoutInflater.from(mContext)))
    }

    inner class Holder(val binding: ItemShowSelectedSubjectBinding) :
        BaseViewHolder(binding.root) {
        init {
            // The binding is inflated without a parent, so its root gets layout params here to
            // fill the width and wrap its height.
            itemView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            binding.itemView.apply {
                setBackgroundColor(-1)
                setPadding(0)
            }
            // The selection icon of the shared layout is hidden for every row of this list.
            binding.selectIcon.visibility = View.GONE
        }

        @SuppressLint("SetTextI18n")
        fun initData(item: HistoryJobItem) {
            binding.serverName.text = (item.author ?: "未派工")
            binding.siteName.text = ("${adapterPosition + 1}.${item.name}")
        }
    }
}
