/*
 * Lists construction items as site rows, using the icon tint and title color to show a severity
 * band. The edit button is wired to the adapter's child-click listener. The custom Holder looks up
 * the icon and title views once per row.
 */
package com.prilevio.car.adapter

import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prilevio.car.R
import com.prilevio.car.model.ConstructItemOrg

class ConfirmSiteResultAdapter(layoutResId: Int, data: List<ConstructItemOrg>) :
        BaseQuickAdapter<ConstructItemOrg, ConfirmSiteResultAdapter.Holder>(layoutResId, data) {

    /**
     * Indexed by the band that convert picks: 0 is exception, 1 is light exception and 2 is needs
     * focus.
     */
    private val colors = arrayOf(R.color.exception, R.color.lightException, R.color.needFocus)

    override fun convert(hp: Holder, item: ConstructItemOrg) {
        hp.siteName.text = item.title
        // abnormalLevel 100 takes priority, so abnormalLevel 100 with severityLevel 40 still gives
        // index 0. Only severityLevel 40 with any other abnormalLevel gives 2, and everything else
        // falls to 1.
        val pos = when{
            item.abnormalLevel==100->0
            item.severityLevel==40->2
            else->1
        }
        val color = mContext.resources.getColor(colors[pos])
        hp.icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        hp.setTextColor(com.cyterio.inspectionkit.R.id.siteName, color)
        hp.addOnClickListener(com.cyterio.inspectionkit.R.id.editBtn)
    }


    inner class Holder(v: View) : BaseViewHolder(v) {
        val icon: ImageView = v.findViewById(androidx.media.R.id.icon)
        val siteName: TextView = v.findViewById(com.cyterio.inspectionkit.R.id.siteName)
    }
}
