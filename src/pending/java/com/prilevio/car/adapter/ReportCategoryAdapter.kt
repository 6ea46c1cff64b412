/*
 * Adapter for Option items whose convert binds nothing, so each row shows its inflated layout
 * unchanged.
 */
package com.prilevio.car.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prilevio.car.model.Option

class ReportCategoryAdapter(layoutResId: Int, data: List<Option>) : BaseQuickAdapter<Option, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: Option) {
    }
}
