/*
 * Binds each construction job row with its name and a colored status label. Clicks on the state
 * icon, the state text and the row parent go to the adapter's child-click listener.
 */
package com.prilevio.car.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prilevio.car.model.ConstructJob
import com.cyterio.inspectionkit.R

class ConstructJobAdapter(layoutResId: Int, data: MutableList<ConstructJob>) :
        BaseQuickAdapter<ConstructJob, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: ConstructJob) {
        // Status 1 shows the not-entered label in blue, 2 the continue-entry label in the light
        // exception color, and 3 the entered label in green. Any other value sets nothing, so the
        // label keeps whatever the recycled row last showed.
        when (item.status) {
            1 -> {
                helper.setTextColor(R.id.tvState, mContext.resources.getColor(com.prilevio.car.R.color.color0077FF))
                helper.setText(R.id.tvState, "未录入")
            }
            2 -> {
                helper.setTextColor(R.id.tvState, mContext.resources.getColor(com.prilevio.car.R.color.lightException))
                helper.setText(R.id.tvState, "继续录入")
            }
            3 -> {
                helper.setTextColor(R.id.tvState, mContext.resources.getColor(com.prilevio.car.R.color.circle_green))
                helper.setText(R.id.tvState, "已录入")
            }
        }
        helper.setText(R.id.name, item.name)
        helper.addOnClickListener(R.id.ivState)
        helper.addOnClickListener(R.id.tvState)
        helper.addOnClickListener(com.valnoro.jcamera.R.id.parent)
    }
}
