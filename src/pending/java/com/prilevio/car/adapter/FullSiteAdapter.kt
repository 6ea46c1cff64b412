/*
 * Shows a collapsible grouped list of ExpandCode groups. Each group has a header with its mileage
 * and, while expanded, one row per child trouble code. Each group's isExpand flag is the shared
 * state: getChildrenCount reads it, so children are reported only for expanded groups. Tapping the
 * header arrow flips the flag through the private expandGroup/collapseGroup, which notify the base
 * adapter, and then updates the title row and animates the arrow.
 */
package com.prilevio.car.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.ImageView
import com.donkingliang.groupedadapter.adapter.GroupedRecyclerViewAdapter
import com.donkingliang.groupedadapter.holder.BaseViewHolder
import com.prilevio.car.R
import com.prilevio.car.model.ExpandCode
import com.prilevio.car.model.TroubleCode
import com.prilevio.car.utils.AnimUtil

class FullSiteAdapter(val context: Context):GroupedRecyclerViewAdapter(
    context,
) {

    /**
     * The adapter owns this list. The ExpandCode objects are shared with the caller, though, so
     * isExpand changes made here also show on the caller's objects.
     */
    private val data = arrayListOf<ExpandCode>()

    /**
     * Replaces every group and refreshes the whole list. An empty input leaves zero groups.
     */
    fun setNewData(data: List<ExpandCode>) {
        this.data.clear()
        this.data.addAll(data)
        super.notifyDataChanged()
    }

    /**
     * Appends after the existing groups. Groups already present keep their expand state.
     */
    fun addData(data: List<ExpandCode>) {
        this.data.addAll(data)
        super.notifyDataChanged()
    }

    override fun getGroupCount(): Int {
       return data.size
    }

    /**
     * A collapsed group reports zero children, so only its header is laid out. For example, an
     * expanded group with 3 codes gives 3, and the same group collapsed gives 0.
     */
    override fun getChildrenCount(groupPosition: Int): Int {
        if (!isExpand(groupPosition)) {
            return 0
        }
        return data[groupPosition].child.size
    }

    /**
     * Every group has a header and none has a footer.
     */
    override fun hasFooter(groupPosition: Int) =false

    override fun hasHeader(groupPosition: Int) =true

    @SuppressLint("VisibleForTests")
    override fun onBindHeaderViewHolder(holder: BaseViewHolder, groupPosition: Int) {
        val bean=data[groupPosition]
        holder.setText(R.id.title,"公里数${bean.mileage}")
        holder.setVisible(R.id.item2,true)
        holder.setVisible(R.id.item3,true)
        val ivArrow = holder.get<ImageView>(R.id.ivArrow)
        // Restores the arrow rotation and title row from the stored flag, because a recycled
        // holder may still show another group's state.
        if (bean.isExpand){
            holder.setVisible(R.id.ll_title,true)
            ivArrow.rotation=180f
        }else{
            holder.setVisible(R.id.ll_title,false)
            ivArrow.rotation=0f
        }
        // The flag is flipped first and read again afterwards. A collapsed group becomes expanded,
        // so the second check shows the title row and runs startUp.
        ivArrow.setOnClickListener{
            if (bean.isExpand) {
                collapseGroup(groupPosition,true)
            } else {
                expandGroup(groupPosition,true)
            }
            if (bean.isExpand){
                holder.setVisible(R.id.ll_title,true)
                AnimUtil(context).startUp(ivArrow)
            }else{
                holder.setVisible(R.id.ll_title,false)
                AnimUtil(context).startUnder(ivArrow)
            }
        }
    }

    override fun onBindFooterViewHolder(holder: BaseViewHolder, groupPosition: Int) {

    }

    @SuppressLint("VisibleForTests")
    override fun onBindChildViewHolder(
        holder: BaseViewHolder,
        groupPosition: Int,
        childPosition: Int,
    ) {
        // childPosition stays below child.size because getChildrenCount reported that size for
        // this expanded group.
        val code = data[groupPosition].child[childPosition]
        holder.setText(R.id.code,code.code)
        holder.setText(com.cyterio.inspectionkit.R.id.name,code.name)
        holder.setText(R.id.tv_status,code.state.toString())
        holder.get<View>(com.cyterio.inspectionkit.R.id.explainBtn).setOnClickListener {
        }
    }

    private fun isExpand(groupPosition: Int): Boolean {
        return data[groupPosition].isExpand
    }

    /**
     * The public overloads refresh the whole list. The private ones, called with needNotify true,
     * notify only this group's child range, which lets the list animate the change.
     */
    fun expandGroup(groupPosition: Int) {
        this.expandGroup(groupPosition,false)
    }

    private fun expandGroup(groupPosition: Int,needNotify: Boolean) {
        data[groupPosition].isExpand = true
        if (needNotify) {
            notifyChildrenInserted(groupPosition)
        } else {
            notifyDataChanged()
        }
    }

    fun collapseGroup(groupPosition: Int) {
        this.collapseGroup(groupPosition,false)
    }
    private fun collapseGroup(groupPosition: Int,needNotify: Boolean) {
        data[groupPosition].isExpand = false
        if (needNotify) {
            notifyChildrenRemoved(groupPosition)
        } else {
            notifyDataChanged()
        }
    }

    /**
     * Headers and children use separate layouts. The footer layout is 0 because no group has a
     * footer.
     */
    override fun getHeaderLayout(viewType: Int): Int =R.layout.item_car_kind

    override fun getFooterLayout(viewType: Int)=0

    override fun getChildLayout(viewType: Int): Int =R.layout.item_code_record

}
