/*
 * Fills each row with a ServiceDetail.Item's name and teamName, with no other state or
 * interaction.
 */
package com.prilevio.car.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prilevio.car.model.ServiceDetail
import com.cyterio.inspectionkit.R

class WeiBaoAdapter(layoutResId: Int, data: List<ServiceDetail.Item>) : BaseQuickAdapter<ServiceDetail.Item, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: ServiceDetail.Item) {
        helper?.setText(R.id.name, item?.name)
        helper?.setText(R.id.teamName, item?.teamName)
    }
}
