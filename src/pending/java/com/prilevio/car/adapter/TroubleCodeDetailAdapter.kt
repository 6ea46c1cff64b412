/*
 * Binds each TroubleCode to a row showing its code and status text, each with a Chinese label,
 * followed by its description.
 */
package com.prilevio.car.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prilevio.car.R
import com.prilevio.car.model.TroubleCode

class TroubleCodeDetailAdapter(layoutResId: Int, data: List<TroubleCode>) : BaseQuickAdapter<TroubleCode, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: TroubleCode) {
        helper.setText(R.id.code, "代码：${item.code}")
        helper.setText(R.id.state, "状态：${item.statusText}")
        helper.setText(com.cyterio.inspectionkit.R.id.description, item.description)
    }

}
