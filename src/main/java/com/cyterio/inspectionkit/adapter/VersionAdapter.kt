/*
 * Draws version history as a timeline, showing each version string and its timestamp. The
 * connector above the first row and below the last row are hidden; a single-item list hides both.
 */
package com.cyterio.inspectionkit.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.AppVersionInfo

class VersionAdapter(layoutResId: Int, data: List<AppVersionInfo>) : BaseQuickAdapter<AppVersionInfo, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: AppVersionInfo) {
        if (helper.adapterPosition == 0){
            helper.setVisible(R.id.lineTop,false)
        }else{
            helper.setVisible(R.id.lineTop,true)
        }
        // With four versions, position 3 hides its bottom line, and position 0 has already hidden
        // its top line.
        if (helper.adapterPosition == data.size - 1){
            helper.setVisible(R.id.lineBottom,false)
        }else{
            helper.setVisible(R.id.lineBottom,true)
        }
        helper.setText(R.id.content,item.versionStr)
        helper.setText(R.id.time,item.timestamp)
    }

}
