/*
 * Shows ConstructItemOrg titles as toggleable rows and returns the selected titles. Selection is
 * kept in each item's isSelected. convert also reads ConstJobDetailActivity.selectedItems, marks
 * matching items as selected and removes the title, so the preset applies only once. A row click
 * flips isSelected and rebinds that row. getSelect then collects the titles of the selected items.
 */
package com.cyterio.inspectionkit.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.ConstJobDetailActivity
import com.cyterio.inspectionkit.model.ConstructItemOrg

class ResolveItemsAdapter(layoutResId : Int, data : MutableList<ConstructItemOrg>) :
    BaseQuickAdapter<ConstructItemOrg, BaseViewHolder>(layoutResId, data) {

    private var name:String ?= null

    override fun convert(helper: BaseViewHolder, item: ConstructItemOrg) {
        helper.setText(R.id.name,item.title)
        val iv = helper.getView<ImageView>(R.id.ivState)
        if(ConstJobDetailActivity.selectedItems.contains(item.title)){
            item.isSelected = true
            // Removing the title stops a later rebind from selecting the row again after the user
            // deselects it.
            ConstJobDetailActivity.selectedItems.remove(item.title)
        }
        if (item.isSelected){
            helper.itemView.setBackgroundResource(R.drawable.round_line_blue)
            iv.setImageResource(R.mipmap.icon_select_job)
        }else{
            helper.itemView.setBackgroundResource(R.drawable.round_line_f5f5f5)
            iv.setImageDrawable(null)
        }

        helper.itemView.setOnClickListener {
            item.isSelected = !item.isSelected
            // notifyItemChanged calls convert again, which redraws the background and icon for the
            // new state.
            notifyItemChanged(helper.adapterPosition)
        }
    }

    fun getSelect():ArrayList<String>{
        val selectedList = ArrayList<String>()
        data.forEach {
            if(it.isSelected) selectedList.add(it.title.toString())
        }
        return selectedList
    }

}
