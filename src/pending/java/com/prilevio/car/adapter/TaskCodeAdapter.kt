/*
 * Binds TroubleCodeOrg groups through an AnimHolder, showing each group's name and a count label.
 * Abnormal groups show how many entries item.data holds and fill the nested codeDetail list with a
 * TroubleCodeDetailAdapter. The count view's layout text colours are cached in its own tag on
 * first bind, so an abnormal row can restore them after the view was recycled from a normal row.
 */
package com.prilevio.car.adapter

import android.content.res.ColorStateList
import android.widget.TextView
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
        val countView = helper.getView<TextView>(com.prilevio.car.R.id.count)
        // The tag is keyed by R.id.count and written only while empty, so it keeps the inflated
        // colours and never the colortxt333 set by the normal branch.
        if (countView.getTag(com.prilevio.car.R.id.count) == null) {
            countView.setTag(com.prilevio.car.R.id.count, countView.textColors)
        }
        if (!item.normal) {
            helper.setText(com.prilevio.car.R.id.count, "异常(" + item.data.size.toString() + ")")
            countView.setTextColor(countView.getTag(com.prilevio.car.R.id.count) as ColorStateList)
            // A new adapter and layout manager are built on every abnormal bind, replacing
            // whatever a recycled view held.
            val adapter =
                TroubleCodeDetailAdapter(com.prilevio.car.R.layout.item_trouble_code_info, item.data)
            val codeDetail = helper.getView<RecyclerView>(com.prilevio.car.R.id.codeDetail)
            codeDetail.layoutManager = LinearLayoutManager(mContext)
            codeDetail.adapter = adapter
        } else {
            // This normal branch sets its own count colour; the abnormal branch restores the layout colour.
            helper.setText(com.prilevio.car.R.id.count, "正常")
            helper.setTextColor(
                com.prilevio.car.R.id.count,
                mContext.resources.getColor(com.prilevio.car.R.color.colortxt333)
            )
        }
    }
}
