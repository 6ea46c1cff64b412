/*
 * Recycler view holder for an inspection item row that swaps the media icon for a photo-count
 * label once the item has media attached.
 */
package com.cyterio.inspectionkit.utils

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.InspectItem

class ItemHolder(view: View) : BaseViewHolder(view) {
    var iconImage: ImageView
    var tvMediaCount: TextView
    fun changeIconColor(item: InspectItem) {
        // A null urlMedia list counts as zero, so the icon shows; with three entries the icon
        // hides and the label shows a count of 3.
        val count = item.urlMedia?.size ?: 0
        if (count > 0) {
            iconImage.visibility = View.GONE
            tvMediaCount.visibility = View.VISIBLE
            tvMediaCount.text = "照片${count}张"
        } else {
            iconImage.visibility = View.VISIBLE
            tvMediaCount.visibility = View.GONE
        }
    }

    /**
     * Runs at construction, so changeIconColor can rely on both views already being found.
     */
    init {
        iconImage = view.findViewById(R.id.iconMedia)
        tvMediaCount = view.findViewById(R.id.mediaCount)
    }
}
