/*
 * Binds one TroubleCode per row, showing its code and status text behind fixed labels, plus its
 * description.
 */
package com.cyterio.inspectionkit.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.TroubleCode

class TroubleCodeDetailAdapter(layoutResId: Int, data: MutableList<TroubleCode>) : BaseQuickAdapter<TroubleCode, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: TroubleCode) {
        helper.setText(R.id.code,"代码："+item.code)
        helper.setText(R.id.state,"状态："+item.statusText)
        helper.setText(R.id.description,item.description)

    }

}
