/*
 * Shows each SiteBean as a row holding only its name, set into the siteName text on every bind.
 */
package com.prilevio.car.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prilevio.car.model.SiteBean
import com.cyterio.inspectionkit.R

class PerCheckNormalSiteAdapter(layoutResId: Int, data: MutableList<SiteBean>) : BaseQuickAdapter<SiteBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: SiteBean?) {
        helper.setText(R.id.siteName, item?.name)
    }

}
