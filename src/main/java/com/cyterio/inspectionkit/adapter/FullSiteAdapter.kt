/*
 * Shows mileage groups through a grouped RecyclerView adapter, each group with a header and, while
 * the group is expanded, its code records as children. The expanded flag lives on each ExpandCode
 * in the adapter's own list, and getChildrenCount reads it, so setting the flag and then notifying
 * the adapter is what adds or removes the child rows. Tapping a header's arrow toggles the flag
 * with an animated insert or remove notification, while the public expand and collapse methods
 * refresh the whole list instead.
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

class FullSiteAdapter(val context: Context) : GroupedRecyclerViewAdapter(context) {

    private val data = ArrayList<ExpandCode>()

    /**
     * Replaces the contents with the given items, copied into the adapter's own list, so later
     * changes to the caller's list do not reach the adapter.
     */
    fun setNewData(data: List<ExpandCode>) {
        this.data.clear()
        this.data.addAll(data)
        notifyDataChanged()
    }

    fun addData(data: List<ExpandCode>) {
        this.data.addAll(data)
        notifyDataChanged()
    }

    override fun getGroupCount(): Int {
        return data.size
    }

    override fun getChildrenCount(pos: Int): Int {
        // A collapsed group reports no children, which hides its rows without touching its child
        // list.
        if (!isExpand(pos))
            return 0
        return data[pos].child.size
    }

    override fun onBindHeaderViewHolder(holder: BaseViewHolder, groupPos: Int) {
        val code = data[groupPos]
        holder.setText(R.id.title, "公里数${code.mileage}")
        holder.setVisible(R.id.item2, true)
        holder.setVisible(R.id.item3, true)
        val arrow = holder.get(R.id.ivArrow) as ImageView
        // Header state is rebuilt from the flag on every bind, since the header view may be reused
        // for another group.
        if (code.isExpand) {
            holder.setVisible(R.id.ll_title, true)
            arrow.rotation = 180f
        } else {
            holder.setVisible(R.id.ll_title, false)
            arrow.rotation = 0f
        }

        arrow.setOnClickListener {
            if (code.isExpand) {
                collapseGroup(groupPos, true)
            } else {
                expandGroup(groupPos, true)
            }
            // This check runs after the toggle, so it sees the new state: an expanded group shows
            // its title row and animates the arrow up, and a collapsed one hides the row and
            // animates the arrow down.
            if (code.isExpand) {
                holder.setVisible(R.id.ll_title, true)
                val animUtil = AnimUtil(context)
                animUtil.startUp(arrow)
            } else {
                holder.setVisible(R.id.ll_title, false)
                val animUtil = AnimUtil(context)
                animUtil.startUnder(arrow)
            }
        }
    }

    override fun onBindChildViewHolder(helper: BaseViewHolder, groupPos: Int, childPos: Int) {
        val code = data[groupPos].child[childPos]
        helper.setText(R.id.code, code.code)
        helper.setText(R.id.name, code.name)
        helper.setText(R.id.tv_status, code.state.toString())
        helper.get<View>(R.id.explainBtn).setOnClickListener {
        }
    }

    override fun onBindFooterViewHolder(holder: BaseViewHolder, groupPos: Int) {

    }

    override fun hasHeader(groupPosition: Int): Boolean {
        return true
    }

    override fun hasFooter(groupPosition: Int): Boolean {
        return false
    }

    override fun getHeaderLayout(viewType: Int): Int {
        return R.layout.item_car_kind
    }

    override fun getChildLayout(viewType: Int): Int {
        return R.layout.item_code_record
    }

    override fun getFooterLayout(viewType: Int): Int {
        return 0
    }

    private fun isExpand(groupPosition: Int): Boolean {
        return data[groupPosition].isExpand
    }

    fun expandGroup(groupPosition: Int) {
        expandGroup(groupPosition, false)
    }

    private fun expandGroup(groupPosition: Int, animate: Boolean) {
        data[groupPosition].isExpand = true
        // An animated change notifies only this group's children as inserted, which lets
        // RecyclerView animate them; otherwise the whole list is refreshed.
        if (animate) {
            notifyChildrenInserted(groupPosition)
        } else {
            notifyDataChanged()
        }
    }

    fun collapseGroup(groupPosition: Int) {
        collapseGroup(groupPosition, false)
    }

    private fun collapseGroup(groupPos: Int, animate: Boolean) {
        data[groupPos].isExpand = false
        if (animate) {
            notifyChildrenRemoved(groupPos)
        } else {
            notifyDataChanged()
        }
    }
}
