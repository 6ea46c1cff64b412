/*
 * Binds ConstructSummary rows as a name and a count. The row at adapter position 1 is drawn in
 * colortxt999 with the bare count, and every other row uses colortxt333 with the count followed by
 * the suffix 台. Both colours are set on each bind, so a recycled view never keeps the other
 * branch's colour.
 */
package com.prilevio.car.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prilevio.car.model.ConstructSummary
import com.cyterio.inspectionkit.R

class StatisticJobCountAdapter(layoutResId: Int, data: List<ConstructSummary>) :
    BaseQuickAdapter<ConstructSummary, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ConstructSummary) {
        helper.setText(R.id.name, item.name)
        val txt: String
        // The position is zero-based, so this picks the second row in the adapter.
        if (helper.absoluteAdapterPosition == 1) {
            helper.setTextColor(com.prilevio.car.R.id.count, mContext.resources.getColor(com.prilevio.car.R.color.colortxt999))
            helper.setTextColor(R.id.name, mContext.resources.getColor(com.prilevio.car.R.color.colortxt999))
            txt = item.count
        } else {
            helper.setTextColor(com.prilevio.car.R.id.count, mContext.resources.getColor(com.prilevio.car.R.color.colortxt333))
            helper.setTextColor(R.id.name, mContext.resources.getColor(com.prilevio.car.R.color.colortxt333))
            txt = item.count + "台"
        }
        helper.setText(com.prilevio.car.R.id.count, txt)
    }
}
