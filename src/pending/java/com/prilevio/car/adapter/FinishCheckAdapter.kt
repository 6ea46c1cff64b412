/*
 * Renders delivery check items in two modes chosen by isReport. The report mode is read-only: it
 * shows a numbered title and the technician, and for checked items only, a remark and an image
 * strip, each hidden when empty. The edit mode shows a yes/no radio group, the first image or a
 * camera icon, and the remark. Taps on the remark and the picture go to the adapter's child click
 * listener for the host to handle.
 */
package com.prilevio.car.adapter

import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prilevio.car.model.DeliveryItem
import com.prilevio.car.view.RoundImageView
import com.cyterio.inspectionkit.R

class FinishCheckAdapter(resId: Int, data: List<DeliveryItem>, private val isReport: Boolean) : BaseQuickAdapter<DeliveryItem, BaseViewHolder>(resId, data) {
    override fun convert(helper: BaseViewHolder, item: DeliveryItem) {
        val pos = helper.absoluteAdapterPosition
        // Numbering is the holder position plus one, so position 0 shows as 1.
        helper.setText(R.id.jobName, (pos + 1).toString() + "." + item.title)
        if (isReport) {
            helper.setText(com.prilevio.car.R.id.saName, "检查人:" + item.technicianName)
            helper.setVisible(com.prilevio.car.R.id.saName, true)
            val detail = helper.getView<View>(com.prilevio.car.R.id.llDetail)
            if (item.checked) {
                detail.visibility = View.VISIBLE
                val rvImages = helper.getView<RecyclerView>(R.id.rvImages)
                val line = helper.getView<View>(R.id.label)
                val remarkTv = helper.getView<TextView>(R.id.remark)
                val remark = item.remark
                if (remark.isNullOrEmpty()) {
                    line.visibility = View.GONE
                    remarkTv.visibility = View.GONE
                } else {
                    line.visibility = View.VISIBLE
                    remarkTv.visibility = View.VISIBLE
                    helper.setText(R.id.remark, remark ?: "暂无备注")
                }
                val medias = item.medias
                if (medias.isNullOrEmpty()) {
                    rvImages.visibility = View.GONE
                } else {
                    rvImages.visibility = View.VISIBLE
                    val adapter = ImageAdapter(com.prilevio.car.R.layout.item_image_60dp, medias)
                    rvImages.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                    rvImages.adapter = adapter
                }
            } else {
                detail.visibility = View.GONE
            }
        } else {
            val radioGroup = helper.getView<RadioGroup>(com.prilevio.car.R.id.radioGroup)
            // Clears the listener left by the previous item on this recycled holder before any
            // state changes.
            radioGroup.setOnCheckedChangeListener(null)
            item.option?.let {
                // Needs at least one option. This runs on every bind, so a default-checked first
                // option titled 是 marks the item checked and resets its remark to that option's
                // remark.
                if (it[0].title == "是") {
                    if (it[0].isDefaultChecked) {
                        item.checked = true
                        item.remark = it[0].remark
                    }
                }
                // The listener writes only the remark, taking option 0's remark for the checked
                // button and option 1's otherwise, so two options are needed. It is attached
                // before the check calls below, so a bind that changes the button also rewrites
                // the remark.
                radioGroup.setOnCheckedChangeListener { _, checkedId ->
                    item.remark = if (checkedId == com.prilevio.car.R.id.checked) it[0].remark else it[1].remark
                    helper.setText(R.id.remark, item.remark)
                }
            }
            if (item.checked) {
                helper.setBackgroundRes(R.id.remark, com.prilevio.car.R.drawable.round_line_blue)
                radioGroup.check(com.prilevio.car.R.id.checked)
            } else {
                helper.setBackgroundRes(R.id.remark, com.prilevio.car.R.drawable.round_line_gray2)
                radioGroup.check(com.prilevio.car.R.id.unChecked)
            }
            val mainPic = helper.getView<RoundImageView>(R.id.main_pic)
            if (item.medias.isNullOrEmpty().not()) {
                item.medias?.get(0)?.let { media ->
                    Glide.with(mContext).load(media.coverUrl ?: media.url).thumbnail(0.1f).into(mainPic)
                }
            } else {
                // Setting the icon also clears a picture left from a recycled row.
                mainPic.setImageResource(com.prilevio.car.R.mipmap.icon_camera)
            }
            helper.setText(R.id.remark, item.remark)

            helper.addOnClickListener(R.id.remark)
            helper.addOnClickListener(R.id.main_pic)
        }
    }
}
