/*
 * Binds each site to a text cell. It shows the site name, looks up that site's result by id in the
 * shared UserCache, and styles the cell as an exception when a result exists with an abnormal
 * level above 10.
 */
package com.cyterio.inspectionkit.adapter

import android.util.Log
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.SiteBean
import com.cyterio.inspectionkit.utils.UserCache

class CarWheelAdapter(layoutResId: Int, data: List<SiteBean>) :
    BaseQuickAdapter<SiteBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: SiteBean) {
        Log.e("tag", item.hashCode().toString())
        helper.setText(R.id.itemText, item.name)
        val result = UserCache.cache.siteResults?.get(item.id)
        // A missing result counts as normal, and so does a level of exactly 10, which stays blue.
        if (null != result && result.abnormalLevel > 10) {
            helper.setBackgroundRes(R.id.itemText, R.drawable.round_line_exception)
            helper.setTextColor(R.id.itemText, mContext.resources.getColor(R.color.exception))
        } else {
            helper.setBackgroundRes(R.id.itemText, R.drawable.round_line_blue)
            helper.setTextColor(R.id.itemText, mContext.resources.getColor(R.color.colorBlue))
        }
    }
}
