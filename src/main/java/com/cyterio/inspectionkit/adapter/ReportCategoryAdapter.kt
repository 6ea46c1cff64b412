/*
 * Adapts a mutable list of Option values to rows of the given layout resource, and sets no view
 * content for any row.
 */
package com.cyterio.inspectionkit.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.model.Option

class ReportCategoryAdapter(layoutResId: Int, data: MutableList<Option>) : BaseQuickAdapter<Option, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: Option) {
    }
}
