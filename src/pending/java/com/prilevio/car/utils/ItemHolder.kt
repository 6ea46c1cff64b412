/*
 * Row holder for an inspection item list that switches between a media icon and a photo count
 * label.
 */
package com.prilevio.car.utils

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.prilevio.car.R
import com.prilevio.car.model.InspectItem

class ItemHolder(view: View) : BaseViewHolder(view) {
    var iconImage: ImageView = view.findViewById(R.id.iconMedia)
    var tvMediaCount: TextView = view.findViewById(R.id.mediaCount)
    fun changeIconColor(item: InspectItem) {
        // A null urlMedia counts as zero. For example, three entries hide the icon and show 照片3张,
        // while zero shows the icon and hides the label.
        var size = 0
        if (item.urlMedia != null) {
            size = item.urlMedia!!.size
        }
        if (size > 0) {
            iconImage.visibility = View.GONE
            tvMediaCount.visibility = View.VISIBLE
            tvMediaCount.text = "照片${size}张"
        } else {
            iconImage.visibility = View.VISIBLE
            tvMediaCount.visibility = View.GONE
        }
    }
}
