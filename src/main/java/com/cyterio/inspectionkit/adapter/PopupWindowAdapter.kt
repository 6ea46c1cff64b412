/*
 * Lists strings in a popup and shows the check icon only on the row whose position equals the
 * current selection, which starts at row 0.
 */
package com.cyterio.inspectionkit.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R

class PopupWindowAdapter(layoutResId :Int , data : MutableList<String>):BaseQuickAdapter<String ,BaseViewHolder>(layoutResId, data){

    private var selectPos = 0

    override fun convert(helper: BaseViewHolder, item: String) {

        helper.setText(R.id.name,item)
        if (helper.adapterPosition==selectPos){
            helper.setVisible(R.id.chooseIcon,true)
        }else{
            helper.setVisible(R.id.chooseIcon,false)
        }
    }

    fun setSelect(pos :Int){
        // Every row is rebound so the icon leaves the old row; a position outside the list leaves
        // no icon shown.
        selectPos = pos
        notifyDataSetChanged()
    }
}
