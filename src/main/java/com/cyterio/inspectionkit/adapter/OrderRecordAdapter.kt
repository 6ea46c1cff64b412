/*
 * Lists service records, each with mileage, agent, time and the service item names joined by
 * commas, and shows at most the first five records.
 */
package com.cyterio.inspectionkit.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.ServiceDetail

class OrderRecordAdapter(res: Int, data: MutableList<ServiceDetail>?) :
    BaseQuickAdapter<ServiceDetail, BaseViewHolder>(res, data) {
    /**
     * The list is capped at five rows: 8 records show 5, and 3 show 3. Rows past the fifth are
     * never bound.
     */
    override fun getItemCount(): Int {
        return if (super.getItemCount() <= 5)
            super.getItemCount()
        else
            5
    }


    override fun convert(helper: BaseViewHolder, item: ServiceDetail) {
        helper.setText(R.id.carDistance, "${item.mileage}KM")
        helper.setText(R.id.techain, "业务员:${item.serviceAgentName}")
        helper.setText(R.id.dateTime, item.createdAt)
        //拼接服务项目
        var sBuffer = StringBuilder();
        // Items named A and B become "A,B" because a comma is added only once the text is
        // non-empty. A null or empty items list shows the fixed fallback text instead.
        if (item.items?.isNotEmpty() == true) {
            item.items?.forEach {
                if (sBuffer.isNotEmpty())
                    sBuffer.append(",${it.name}")
                else
                    sBuffer.append(it.name)
            }
        }else{
            sBuffer.append("暂无项目")
        }
        helper.setText(R.id.items, sBuffer.toString())
    }

}
