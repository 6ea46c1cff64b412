/*
 * Lists site results, each with its title and an icon tinted by severity, and reports taps on each
 * row's edit button as child clicks.
 */
package com.cyterio.inspectionkit.adapter

import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.ConstructItemOrg

class ConfirmSiteResultAdapter(layoutResId: Int, data: List<ConstructItemOrg>) :
    BaseQuickAdapter<ConstructItemOrg, ConfirmSiteResultAdapter.Holder>(layoutResId, data) {

    /**
     * Indexed by the type computed in convert: 0 is exception, 1 is light exception and 2 is need
     * focus.
     */
    private val colors: Array<Int> =
        arrayOf(R.color.exception, R.color.lightException, R.color.needFocus)

    override fun convert(hp: Holder, item: ConstructItemOrg) {
        hp.siteName.text = item.title
        // abnormalLevel 100 is checked before severity, so a site with both abnormalLevel 100 and
        // severityLevel 40 gets index 0, and one matching neither gets 1.
        val type = if (item.abnormalLevel == 100) {
            0
        } else if(item.severityLevel == 40){
            2
        }else{
            1
        }
        val color = mContext.resources.getColor(colors[type])
        // SRC_ATOP keeps the icon's shape and paints it in the chosen colour, which is also used
        // for the title text.
        hp.icon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        hp.setTextColor(R.id.siteName,color)
        hp.addOnClickListener(R.id.editBtn)
    }

    inner class Holder(v: View) : BaseViewHolder(v) {
        val icon: ImageView = v.findViewById(R.id.icon)
        val siteName: TextView = v.findViewById(R.id.siteName)
    }
}
