/*
 * Shows date entries as a name plus a date range, choosing how the name is made from the type
 * passed to the constructor.
 */
package com.cyterio.inspectionkit.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.ChildDate

class MonthOrWeekAdapter(res: Int, data: MutableList<ChildDate>?,val type:Int) :
    BaseQuickAdapter<ChildDate, BaseViewHolder>(res, data) {
    override fun convert(helper: BaseViewHolder, item: ChildDate) {
        if (type==1){
            helper.setText(R.id.name,item.name)
            helper.setText(R.id.dateArea,item.realDate)
        }else{
            // For any type other than 1, the label is built from weekIndex: 1 to 4 get their own
            // numeral, and every other value, such as 0 or 6, gets the fifth.
            val weekStr = when(item.weekIndex){
                1-> "一"
                2-> "二"
                3-> "三"
                4-> "四"
                else-> "五"
            }
            helper.setText(R.id.name,"第${weekStr}周")
            helper.setText(R.id.dateArea,item.realDate)
        }
    }

    companion object
}
