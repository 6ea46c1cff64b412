/*
 * Shows trouble-code records as expandable groups: each ExpandCode is a group whose header shows
 * its mileage and whose children are its child codes. The adapter keeps its own copy of the
 * groups, and each group's isExpand flag decides whether its children are counted at all. Tapping
 * a header arrow flips that flag through collapseGroup or expandGroup. The header's title block
 * and arrow are then updated to match.
 */
package com.cyterio.inspectionkit.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.ExpandCode
import com.cyterio.inspectionkit.utils.AnimUtil

class TroubleCodeAdapter(val context: Context
) : GroupedRecyclerViewAdapter(context) {

    /**
     * Owned by the adapter; callers fill it only through setNewData or addData, which copy the
     * given items in.
     */
    private val data: ArrayList<ExpandCode>

    init {
        data = ArrayList()
    }
    /**
     * Clears before copying, so the new list replaces all earlier groups; an empty list leaves no
     * groups.
     */
    fun setNewData(data: List<ExpandCode>) {
        this.data.clear()
        this.data.addAll(data)
        notifyDataChanged()
    }

    /**
     * Appends after the existing groups without removing anything, so duplicates are kept.
     */
    fun addData(data: List<ExpandCode>) {
        this.data.addAll(data)
        notifyDataChanged()
    }

    override fun getGroupCount() = data.size

    /**
     * A collapsed group reports zero children, so a group's child rows exist only while its
     * isExpand is true.
     */
    override fun getChildrenCount(pos: Int) =
        if (isExpand(pos)) (data[pos].child.size) else 0

    override fun hasHeader(groupPosition: Int) = true

    override fun getHeaderLayout(viewType: Int) = R.layout.item_car_kind

    override fun onBindHeaderViewHolder(holder: BaseViewHolder, groupPos: Int) {
        val item = data[groupPos]
        // The header title is a mileage label followed by item.mileage.
        holder.setText(R.id.title,"公里数${item.mileage}")
        holder.setVisible(R.id.item2,true)
        holder.setVisible(R.id.item3,true)
        val ivArrow = holder.get<ImageView>(R.id.ivArrow)
        // Drawn from the stored flag so a rebound header matches its group: expanded shows
        // ll_title with the arrow turned 180 degrees, collapsed hides it at 0 degrees.
        if (item.isExpand){
            holder.setVisible(R.id.ll_title,true)
            ivArrow.rotation = 180F
        }else{
            holder.setVisible(R.id.ll_title,false)
            ivArrow.rotation = 0F
        }

        // Toggles the group, then reads isExpand again; by then it holds the new state, so the
        // expanded branch runs right after expanding.
        ivArrow.setOnClickListener {
            if (item.isExpand){
                // The animated overloads are private, so only this header tap gets insert or
                // remove animations.
                collapseGroup(groupPos,true)
            }else{
                expandGroup(groupPos,true)
            }
            if (item.isExpand){
                holder.setVisible(R.id.ll_title,true)
                AnimUtil(context).startUp(ivArrow)
            }else{
                holder.setVisible(R.id.ll_title,false)
                AnimUtil(context).startUnder(ivArrow)
            }
        }
    }

    override fun hasFooter(groupPosition: Int) = false

    override fun getFooterLayout(viewType: Int) = 0

    override fun onBindFooterViewHolder(holder: BaseViewHolder?, groupPos: Int) {
    }
    override fun getChildLayout(viewType: Int) = R.layout.item_code_record

    override fun onBindChildViewHolder(helper: BaseViewHolder, groupPos: Int, childPos: Int) {
        val item = data[groupPos].child[childPos]
        helper.setText(R.id.code,item.code)
        helper.setText(R.id.name,item.name)
        helper.setText(R.id.tv_status,item.state.toString())
        helper.get<View>(R.id.explainBtn).setOnClickListener {

        }

    }

    /**
     * Reads the flag straight from the group; an out-of-range position throws.
     */
    private fun isExpand(groupPosition: Int): Boolean {
        return data[groupPosition].isExpand
    }

    /**
     * 展开一组
     * @param groupPosition 组的位置
     */
    fun expandGroup(groupPosition: Int) {
        expandGroup(groupPosition, false)
    }

    /**
     * 展开一组
     * @param groupPos 组的位置
     * @param animate 是否开启动画效果
     */
    private fun expandGroup(groupPos: Int, animate: Boolean) {
        // The flag is set before notifying so getChildrenCount already returns the full child
        // count when the insertion is reported.
        data[groupPos].isExpand = true;
        if (animate) {
            notifyChildrenInserted(groupPos)
        } else {
            notifyDataChanged()
        }
    }

    /**
     * 收起一组
     * @param groupPosition 组的位置
     */
    fun collapseGroup(groupPosition: Int) {
        collapseGroup(groupPosition, false)
    }

    /**
     * 收起一组
     * @param groupPos 组的位置
     * @param animate 是否开启动画效果
     */
    private fun collapseGroup(groupPos: Int, animate: Boolean) {
        // Cleared first so getChildrenCount returns zero by the time the removal is reported.
        data[groupPos].isExpand = false;
        if (animate) {
            notifyChildrenRemoved(groupPos)
        } else {
            notifyDataChanged()
        }
    }

}
