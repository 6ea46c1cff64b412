/*
 * Lists property options, each with a check icon that follows its selected flag. In multi mode a
 * tap flips only that option. Otherwise, selectIndex remembers the one selected position, so a tap
 * clears the old row and marks the new one.
 */
package com.cyterio.inspectionkit.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.model.PropertyOption

class PropertyOptionAdapter(layoutId:Int,data:MutableList<PropertyOption>,val multi:Boolean)
    : BaseQuickAdapter<PropertyOption, BaseViewHolder>(layoutId,data) {

    /**
     * -1 means the selected position is not yet known; convert and the click handler fill it in.
     */
    var selectIndex = -1

    override fun convert(helper: BaseViewHolder, item: PropertyOption) {
        val checkBtn = helper.getView<ImageView>(R.id.checkAll)
        helper.setText(R.id.name,item.label)
        helper.itemView.delayClick {
            if(multi){
                item.selected = !item.selected
                notifyItemChanged(helper.adapterPosition)
            }else{
                // For example, with options [A, B selected, C] and selectIndex -1, tapping C finds
                // index 1, clears B, and sets selectIndex to 2.
                if(selectIndex < 0){
                    selectIndex = data.indexOfFirst { it.selected }
                }
                if(selectIndex >=0){
                    data.get(selectIndex).selected = false
                    notifyItemChanged(selectIndex)
                }
                // Tapping the option that is already selected clears it and then selects it again,
                // so single mode never leaves nothing selected.
                selectIndex = helper.adapterPosition
                item.selected = true
                notifyItemChanged(selectIndex)
            }
        }
        // Records the first selected option seen during binding, so a later tap can clear it
        // without searching.
        if(selectIndex == -1 && item.selected){
            selectIndex = helper.adapterPosition
        }
        if(item.selected){
            checkBtn.setImageResource(R.mipmap.icon_check_blue)
        }else{
            checkBtn.setImageResource(R.mipmap.icon_dash_uncheck)
        }
    }
}
