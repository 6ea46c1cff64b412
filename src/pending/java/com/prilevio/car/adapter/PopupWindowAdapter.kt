/*
 * Lists strings in a popup and marks one row, chosen by position, with a check icon.
 */
package com.prilevio.car.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R

class PopupWindowAdapter(layoutResId: Int, data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {

    /**
     * Starts at 0, so the first row is marked until setSelect is called; setSelect redraws every
     * row because both the old and new marked rows change.
     */
    private var selectPos = 0

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.name, item)
        if (helper.absoluteAdapterPosition == selectPos) {
            helper.setVisible(com.prilevio.car.R.id.chooseIcon, true)
        } else {
            helper.setVisible(com.prilevio.car.R.id.chooseIcon, false)
        }
    }

    fun setSelect(pos: Int) {
        selectPos = pos
        notifyDataSetChanged()
    }

}
