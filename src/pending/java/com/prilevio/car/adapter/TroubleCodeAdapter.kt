/*
 * Shows ExpandCode groups as collapsible sections, each with a header showing mileage and no
 * footer, and trouble-code child rows below. Each group's expansion is stored in its bean's
 * `isExpand`. `getChildrenCount` reports zero for collapsed groups, which is how children are
 * hidden. The header arrow uses the animated private toggles, which notify inserted or removed
 * children. The public toggles refresh the whole list instead.
 */
package com.prilevio.car.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.prilevio.car.R
import com.prilevio.car.model.ExpandCode
import com.prilevio.car.utils.AnimUtil

class TroubleCodeAdapter(val context: Context) : GroupedRecyclerViewAdapter(context) {

    private val data = ArrayList<ExpandCode>()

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

    /**
     * Example: a group with 3 children reports 0 while collapsed and 3 while expanded.
     */
    override fun getChildrenCount(pos: Int): Int {
        var count = 0
        if (isExpand(pos)) {
            count = data[pos].child.size
        }
        return count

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

    override fun getFooterLayout(viewType: Int): Int {
        return 0
    }

    override fun getChildLayout(viewType: Int): Int {
        return R.layout.item_code_record
    }

    override fun onBindHeaderViewHolder(holder: BaseViewHolder, groupPos: Int) {
        val bean = data[groupPos]
        holder.setText(R.id.title, "公里数${bean.mileage}")
        holder.setVisible(R.id.item2, true)
        holder.setVisible(R.id.item3, true)
        val view: View = holder.get(R.id.ivArrow)
        val ivArrow = view as ImageView
        // Restores the arrow angle and title visibility on rebind, since holders are reused across
        // groups.
        if (bean.isExpand) {
            holder.setVisible(R.id.ll_title, true)
            ivArrow.rotation = 180f
        } else {
            holder.setVisible(R.id.ll_title, false)
            ivArrow.rotation = 0f
        }
        // The toggle runs first and flips `bean.isExpand`, so the second check reads the new
        // state. An expanded group collapses, hides `ll_title` and plays `startUnder`.
        ivArrow.setOnClickListener {
            if (bean.isExpand) {
                collapseGroup(groupPos, true)
            } else {
                expandGroup(groupPos, true)
            }
            if (bean.isExpand) {
                holder.setVisible(R.id.ll_title, true)
                AnimUtil(context).startUp(ivArrow)
            } else {
                holder.setVisible(R.id.ll_title, false)
                AnimUtil(context).startUnder(ivArrow)
            }
        }

    }

    override fun onBindFooterViewHolder(holder: BaseViewHolder, groupPos: Int) {

    }

    override fun onBindChildViewHolder(helper: BaseViewHolder, groupPos: Int, childPos: Int) {
        val bean = data[groupPos].child[childPos]
        helper.setText(R.id.code, bean.code)
        helper.setText(com.cyterio.inspectionkit.R.id.name, bean.name)
        // `state` is shown through `toString()`, not mapped to text.
        helper.setText(R.id.tv_status, bean.state.toString())
        helper.get<View>(com.cyterio.inspectionkit.R.id.explainBtn).setOnClickListener {
        }
    }


    /**
     * 判断某个组是展开状态还是收缩状态。
     */
    private fun isExpand(groupPosition: Int): Boolean {
        // Throws IndexOutOfBoundsException for a position outside `data`.
        return data[groupPosition].isExpand
    }

    /**
     * 将CollapsibleGroup设置为展开状态。
     */
    fun expandGroup(groupPosition: Int) {
        // Entry point for callers, with no animation, so the whole list is re-laid out.
        expandGroup(groupPosition, false)
    }

    /**
     * 将CollapsibleGroup设置为展开状态。
     */
    private fun expandGroup(groupPosition: Int, animate: Boolean) {
        // The flag is set before notifying, so `getChildrenCount` already returns the full child
        // count when the inserted rows are requested.
        data[groupPosition].isExpand = true
        if (animate) {
            notifyChildrenInserted(groupPosition)
        } else {
            notifyDataChanged()
        }
    }

    /**
     * 将CollapsibleGroup设置为收缩状态。
     */
    fun collapseGroup(groupPosition: Int) {
        collapseGroup(groupPosition, false)
    }

    /**
     * 将CollapsibleGroup设置为收缩状态。
     */
    private fun collapseGroup(groupPos: Int, animate: Boolean) {
        // Cleared before `notifyChildrenRemoved`, so the child count drops to zero in step with
        // the removal.
        data[groupPos].isExpand = false
        if (animate) {
            notifyChildrenRemoved(groupPos)
        } else {
            notifyDataChanged()
        }
    }
}
