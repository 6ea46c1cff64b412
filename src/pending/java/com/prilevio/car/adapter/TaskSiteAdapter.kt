/*
 * Binds SiteBean items in a grid where an item with id 0 becomes an add tile: a larger centred
 * icon with the name, status and delete button hidden. Other items show the name, a Glide-loaded
 * icon, a status dot, and a delete button whose visibility follows the flag set by setEdit. getIds
 * collects the site ids to submit, and isFinishedAll checks completion. R.id.icon resolves through
 * the androidx.media.R import, while the other ids are qualified with com.prilevio.car.R.
 */
package com.prilevio.car.adapter

import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.media.R

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prilevio.car.model.SiteBean
import com.prilevio.car.utils.DensityUtil

import java.util.ArrayList

class TaskSiteAdapter(resId: Int, data: MutableList<SiteBean>) :
    BaseQuickAdapter<SiteBean, BaseViewHolder>(resId, data) {

    private val oldIds = ArrayList<Int>()
    private var isEdit: Boolean = false

    override fun convert(helper: BaseViewHolder, item: SiteBean) {
        val ivIcon = helper.getView<ImageView>(R.id.icon)
        // The add tile's icon is 40dp and centred in the parent, while site icons are 30dp and
        // centred horizontally, both 8dp from the top. Layout params are replaced in both
        // branches, so a recycled view switches shape.
        if (item.id == 0) {
            helper.setVisible(com.prilevio.car.R.id.status, false)
            val p = RelativeLayout.LayoutParams(
                DensityUtil.dp2px(40F),
                DensityUtil.dp2px(40F)
            )
            p.addRule(RelativeLayout.CENTER_IN_PARENT)
            p.topMargin = DensityUtil.dp2px(8F)
            ivIcon.layoutParams = p
            helper.setVisible(com.prilevio.car.R.id.btn_delete, false)
            helper.setVisible(com.prilevio.car.R.id.deviceName, false)
            helper.setImageResource(R.id.icon, com.prilevio.car.R.mipmap.img_tianjiazhanghao)
        } else {
            // Shown again because a recycled add-tile view has the name hidden.
            helper.setVisible(com.prilevio.car.R.id.deviceName, true)
            val ip = RelativeLayout.LayoutParams(
                DensityUtil.dp2px(30F),
                DensityUtil.dp2px(30F)
            )
            ip.addRule(RelativeLayout.CENTER_HORIZONTAL)
            ip.topMargin = DensityUtil.dp2px(8F)
            ivIcon.layoutParams = ip

            if (isEdit) {
                helper.setVisible(com.prilevio.car.R.id.btn_delete, true)
            } else {
                helper.setVisible(com.prilevio.car.R.id.btn_delete, false)
            }
            helper.setText(com.prilevio.car.R.id.deviceName, item?.name ?: item?.siteName)


            // Loads iconUrl, falling back to siteIconUrl when it is null, without a placeholder.
            Glide.with(mContext)
                .load(item?.iconUrl ?: (item?.siteIconUrl))
                .into(helper.getView<ImageView>(R.id.icon))


            helper.setVisible(com.prilevio.car.R.id.status, true)
            // Only the exact status "finished" gets round_green; null or any other value gets
            // circle_gray_line.
            if (item.status == "finished") {
                helper.setBackgroundRes(
                    com.prilevio.car.R.id.status,
                    com.prilevio.car.R.drawable.round_green
                )
            } else {
                helper.setBackgroundRes(
                    com.prilevio.car.R.id.status,
                    com.prilevio.car.R.drawable.circle_gray_line
                )
            }
        }
        // The delete click is registered on every row, including the add tile, where the button is
        // hidden.
        helper.addOnClickListener(com.prilevio.car.R.id.btn_delete)
    }

    /**
     * Uses siteId when it is non-zero, else id, and keeps only positive results. So {siteId 0, id
     * 7} gives 7, {siteId 12, id 3} gives 12, and the add tile (both 0) is dropped.
     */
    fun getIds(): ArrayList<Int> {
        val ids = ArrayList<Int>()
        data.forEach {
            val id = if (it.siteId == 0) {
                it.id
            } else {
                it.siteId
            }
            if (id > 0) {
                ids.add(id)
            }
        }
        return ids

    }

    /**
     * Rebinds every row so each delete button follows the new flag.
     */
    fun setEdit(editable: Boolean) {
        isEdit = editable
        notifyDataSetChanged()
    }

    /**
     * Returns true for a list with one item or none, since no index is checked. Any checked item
     * whose status is not exactly "finished", null included, makes it false.
     */
    fun isFinishedAll(): Boolean {
        var isAllFinished = true
        // the last item is left out of the check
        data.forEachIndexed { index, it ->
            if (index < data.size - 1) {
                if (it.status != "finished") {
                    isAllFinished = false
                }
            }
        }
        return isAllFinished
    }

}
