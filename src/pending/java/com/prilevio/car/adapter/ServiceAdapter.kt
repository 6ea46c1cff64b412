/*
 * Loads each job's cover URL into the row's icon view with Glide; no other field of the job is
 * bound.
 */
package com.prilevio.car.adapter

import android.widget.ImageView

import androidx.media.R

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prilevio.car.model.JobData

class ServiceAdapter(resId: Int, data: MutableList<JobData>)
    : BaseQuickAdapter<JobData, BaseViewHolder>(resId, data) {

    override fun convert(helper: BaseViewHolder, item: JobData) {
        Glide.with(mContext).load(item.coverUrl).into(helper.getView<ImageView>(R.id.icon))
    }


}
