/*
 * Lists trouble-code groups, one row per TroubleCodeOrg, with the group name and a status label. A
 * group whose normal flag is false shows an entry count in the exception colour and a nested list
 * of its entries. A normal group shows a green label and no nested list.
 */
package com.cyterio.inspectionkit.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.TroubleCodeOrg
import com.cyterio.inspectionkit.utils.AnimHolder

class TaskCodeAdapter(resId : Int, data : MutableList<TroubleCodeOrg>) : BaseQuickAdapter<TroubleCodeOrg, AnimHolder>(resId,data) {

    override fun convert(helper: AnimHolder, item: TroubleCodeOrg) {
         helper.setText(R.id.name, item.name)
         // Each bind of an abnormal group creates a fresh nested adapter and layout manager. The
         // label appends the entry count: three entries give "(3)".
         if (!item.normal) {
             helper.setTextColor(R.id.count, mContext.getColor(R.color.exception))
             helper.setText(R.id.count, "异常(${item.data.size})")
             val adapter = TroubleCodeDetailAdapter(R.layout.item_trouble_code_info, item.data)
             helper.getView<RecyclerView>(R.id.codeDetail).run {
                 this.layoutManager = LinearLayoutManager(mContext)
                 this.adapter = adapter
             }
         } else {
             helper.setText(R.id.count, "正常")
             // Clearing the nested adapter stops a recycled row from still listing another group's
             // entries.
             helper.getView<RecyclerView>(R.id.codeDetail).adapter = null
             helper.setTextColor(R.id.count,  mContext.resources.getColor(R.color.circle_green))
         }
    }

}
