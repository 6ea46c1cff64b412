package com.prilevio.car.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.prilevio.car.model.TroubleCodeOrg
import com.prilevio.car.utils.AnimHolder
import com.cyterio.inspectionkit.R

class TaskCodeAdapter(resId: Int, data: MutableList<TroubleCodeOrg>) :
    BaseQuickAdapter<TroubleCodeOrg, AnimHolder>(resId, data) {
    override fun convert(helper: AnimHolder, item: TroubleCodeOrg) {
        helper.setText(R.id.name, item.name)
        // For abnormal items the label shows the code count, e.g. 3 codes give "异常(3)", and the
        // nested list gets a new layout manager and adapter on every bind.
        if (!item.normal) {
            helper.setText(com.prilevio.car.R.id.count, "异常(" + item.data.size.toString() + ")")
            val adapter =
                TroubleCodeDetailAdapter(com.prilevio.car.R.layout.item_trouble_code_info, item.data)
            val codeDetail = helper.getView<RecyclerView>(com.prilevio.car.R.id.codeDetail)
            codeDetail.layoutManager = LinearLayoutManager(mContext)
            codeDetail.adapter = adapter
        } else {
            // Only this normal branch sets the count colour.
            helper.setText(com.prilevio.car.R.id.count, "正常")
            helper.setTextColor(
                com.prilevio.car.R.id.count,
                mContext.resources.getColor(com.prilevio.car.R.color.colortxt333)
            )
        }
    }
}
