/*
 * Fills one service-record row with mileage, entry date, adviser and store. Two of its views
 * report clicks to the adapter's listener.
 */
package com.prilevio.car.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prilevio.car.model.Record
import com.cyterio.inspectionkit.R

class ServiceRecAdapter(layoutResId: Int, data: List<Record>?)
    : BaseQuickAdapter<Record, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: Record) {
        // The distance label shows the whole-number form of the mileage, while the mileage line
        // below shows the value as stored.
        helper.setText(R.id.carDistance, item.mileage.toInt().toString() + "KM")
        helper.setText(R.id.mileage, "进店里程：${item.mileage}KM")
        helper.setText(com.prilevio.car.R.id.date, "进店日期：${item.createdAt}")
        helper.setText(R.id.server, "服务顾问：${item.serviceAgentName}")
        helper.setText(R.id.store, "服务门店：${item.storeName}")
        // The operator button and the whole-row view are both registered as child clicks, so the
        // listener must tell them apart by view id.
        helper.addOnClickListener(com.prilevio.car.R.id.operatorBtn)
        helper.addOnClickListener(com.valnoro.jcamera.R.id.parent)
    }


}
