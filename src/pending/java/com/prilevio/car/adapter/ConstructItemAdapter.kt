/*
 * Shows construction items as rows with a checkbox-style icon and toggles selection on tap. It
 * reads two lists held on ConstructJobsActivity: oldList holds titles selected earlier and
 * startedList holds titles already started. Selection is stored on the item itself, so it survives
 * rebinding while the icon is redrawn from it on each bind.
 */
package com.prilevio.car.adapter

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prilevio.car.R
import com.prilevio.car.activity.ConstructJobsActivity
import com.prilevio.car.model.ConstructItemOrg

class ConstructItemAdapter(layoutResId: Int, data: MutableList<ConstructItemOrg>) :
        BaseQuickAdapter<ConstructItemOrg, ConstructItemAdapter.Holder>(layoutResId, data) {

    override fun convert(hp: Holder, item: ConstructItemOrg) {
        hp.siteName.text = item.title
        // The tap removes the title from oldList first. Otherwise the next bind would force
        // isSelected back to true and the tap could never clear it. It then flips the flag and
        // rebinds only this row.
        hp.itemView.setOnClickListener {
            ConstructJobsActivity.oldList.remove(item.title)
            item.isSelected = !item.isSelected
            notifyItemChanged(hp.absoluteAdapterPosition)
        }
        if (ConstructJobsActivity.oldList.contains(item.title))
            item.isSelected=true
        //如果已经开工
         if (ConstructJobsActivity.startedList.contains(item.title)) {
            // Started titles are forced to selected on every bind. A tap flips their flag, but the
            // rebind sets it back to true, so they always show as checked.
            item.isSelected=true
            hp.checkBox.setBackgroundResource(R.drawable.round_bg_blue)
            hp.checkBox.setImageResource(R.mipmap.icon_dash_select)
        } else if (item.isSelected) {
            hp.checkBox.setBackgroundResource(R.drawable.round_bg_blue)
            hp.checkBox.setImageResource(R.mipmap.icon_dash_select)
        } else {
            hp.checkBox.setBackgroundResource(R.drawable.round_line_gray2)
            hp.checkBox.setImageDrawable(null)
        }
        if (hp.absoluteAdapterPosition == mData.size - 1)
            isFirst=false
    }

    inner class Holder(v: View) : BaseViewHolder(v) {
        val checkBox: ImageView = v.findViewById(R.id.checkAll)
        val siteName: TextView = v.findViewById(com.cyterio.inspectionkit.R.id.siteName)

        init {
            // Tints the check icon white so it stands out on the blue selected background.
            checkBox.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)
        }
    }

    private var isFirst = true
}
