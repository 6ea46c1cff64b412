/*
 * Lists SiteBean inspection steps. Each row shows a numbered label, a name, and a status icon
 * picked from the status string.
 */
package com.prilevio.car.adapter

import android.util.Log
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prilevio.car.model.SiteBean
import com.cyterio.inspectionkit.R

class InspectProcessAdapter(layoutResId: Int, data: List<SiteBean>?) : BaseQuickAdapter<SiteBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: SiteBean) {
        Log.e("tag",item.hashCode().toString())
        // Adds 1 to the position and a trailing dot, so the first row reads "1.".
        helper.setText(R.id.index, "${helper.adapterPosition + 1}.")
        // Falls back to siteName when name is null.
        helper.setText(R.id.itemName, item.name ?: item.siteName)
        // Binding also writes to the item. A siteId of 0 is replaced with id, so displayed items
        // end up with a siteId.
        if (item.siteId == 0) {
            item.siteId = item.id
        }
        // Only "finished" and "inprogress" have their own icons. Any other value, null included,
        // gets the default icon.
        when (item.status) {
            "finished" -> helper.setImageResource(com.prilevio.car.R.id.status, com.prilevio.car.R.mipmap.icon_xuanzhong)
            "inprogress" -> helper.setImageResource(com.prilevio.car.R.id.status, com.prilevio.car.R.mipmap.process)
            else -> helper.setImageResource(com.prilevio.car.R.id.status, com.prilevio.car.R.mipmap.icon_weixuanze)
        }
    }

}
