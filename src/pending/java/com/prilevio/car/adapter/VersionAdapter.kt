/*
 * Fills each row with an AppVersionInfo's versionStr and timestamp, hiding the top line on the
 * first row and the bottom line on the last.
 */
package com.prilevio.car.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prilevio.car.model.AppVersionInfo
import com.cyterio.inspectionkit.R

class VersionAdapter(layoutResId: Int, data: List<AppVersionInfo>) : BaseQuickAdapter<AppVersionInfo, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: AppVersionInfo) {
        // With a single item both lines are hidden, since position 0 is also size - 1.
        if (helper?.adapterPosition == 0) {
            helper.setVisible(R.id.lineTop, false)
        } else {
            helper?.setVisible(R.id.lineTop, true)
        }
        if (helper?.adapterPosition == data.size - 1) {
            helper.setVisible(R.id.lineBottom, false)
        } else {
            helper?.setVisible(R.id.lineBottom, true)

        }
        helper?.setText(R.id.content, item?.versionStr)
        helper?.setText(R.id.time, item?.timestamp)
    }
}
