/*
 * Binds each SiteBean to a row of the supplied layout by writing its name into the siteName view;
 * a null item sets null text.
 */
package com.cyterio.inspectionkit.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.SiteBean

class PerCheckNormalSiteAdapter (resId: Int, data: MutableList<SiteBean>): BaseQuickAdapter<SiteBean, BaseViewHolder>(resId ,data){
    override fun convert(holder: BaseViewHolder, item: SiteBean?) {
        holder.run {
            setText(R.id.siteName, item?.name)
        }
    }

}
