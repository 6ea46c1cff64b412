/*
 * Binds each inspection site as a numbered row with its name and a status icon chosen for
 * "finished", for "inprogress" or for any other status.
 */
package com.cyterio.inspectionkit.adapter

import android.util.Log
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.SiteBean

class InspectProcessAdapter(layoutResId: Int, data: List<SiteBean>?) :
    BaseQuickAdapter<SiteBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: SiteBean) {
        Log.e("tag", item.hashCode().toString())
        // Numbering is one-based from the row position, so the first row reads "1.".
        helper.setText(R.id.index, "${(helper.adapterPosition + 1)}.")
        helper.setText(R.id.itemName, item.name ?: item.siteName)
        // A siteId of 0 is filled from id during binding, so binding changes the item itself.
        if (item.siteId == 0) item.siteId = item.id
        when (item.status) {
            "finished" -> helper.setImageResource(R.id.status, R.mipmap.icon_xuanzhong)
            "inprogress" -> helper.setImageResource(R.id.status, R.mipmap.process)
            else -> helper.setImageResource(R.id.status, R.mipmap.icon_weixuanze)
        }
    }
}
