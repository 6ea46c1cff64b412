/*
 * Binds each historical job item's name and team name into its row.
 */
package com.cyterio.inspectionkit.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.HistoryJobItem

class WeiBaoAdapter(layoutResId: Int, data: List<HistoryJobItem>) : BaseQuickAdapter<HistoryJobItem, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: HistoryJobItem) {
        helper.setText(R.id.name,item.name)
        helper.setText(R.id.teamName,item.teamName)
    }

}
