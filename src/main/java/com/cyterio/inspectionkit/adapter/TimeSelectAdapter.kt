/*
 * Renders a list of date groups, each row pairing a heading with a nested grid of that group's
 * dates. When type is 1 the heading shows only the year, otherwise year and month; the same type
 * is passed on to the inner MonthOrWeekAdapter.
 */
package com.cyterio.inspectionkit.adapter

import android.util.Log
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.DatePickBean

class TimeSelectAdapter(layoutResId: Int, data: MutableList<DatePickBean>?,val type:Int) : BaseQuickAdapter<DatePickBean, BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder, item: DatePickBean) {
        Log.e("tag",item.hashCode().toString())

        helper.setText(R.id.parentTime,if (type == 1) item.year.toString()+"年" else item.year.toString()+"年"+item.month.toString()+"月")
        val rvDate = helper.getView<RecyclerView>(R.id.rvDate)
        // A new four-column GridLayoutManager and a new inner adapter are created on every bind,
        // so a recycled row never keeps the previous group's dates.
        rvDate.layoutManager = GridLayoutManager(mContext,4)
        // Turning off nested scrolling lets the outer list handle scroll gestures instead of the
        // inner grid.
        rvDate.isNestedScrollingEnabled = false
        rvDate.adapter = MonthOrWeekAdapter(R.layout.item_week_or_month,item.dates,type)
    }


}
