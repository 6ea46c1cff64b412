/*
 * Renders SiteBean items as site tiles. An entry with id 0 becomes an enlarged add tile, and every
 * other entry shows its name, icon and status dot, plus a delete button in edit mode. setEdit
 * switches the mode and rebinds every row, while getIds and isFinishedAll read results back from
 * the current data.
 */
package com.cyterio.inspectionkit.adapter

import android.widget.ImageView
import android.widget.RelativeLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.SiteBean
import com.cyterio.inspectionkit.utils.DensityUtil

import java.util.ArrayList

class TaskSiteAdapter(resId: Int, data: List<SiteBean>) :
    BaseQuickAdapter<SiteBean, BaseViewHolder>(resId, data) {
    /**
     * Read in convert for every row whose id is not 0; change it only through setEdit so that the
     * visible rows are rebound.
     */
    private var isEdit = false
    private val oldIds = arrayListOf<Int>()
    override fun convert(helper: BaseViewHolder, item: SiteBean) {
        val icon = helper.getView<ImageView>(R.id.icon)
        // Each branch sets status, delete, name and icon layout itself, because recycled holders
        // keep the state of the item they showed before. The id 0 tile uses a 40dp icon centred in
        // its parent.
        if (item.id == 0) {
            helper.setVisible(R.id.status, false)
            val layoutParams =
                RelativeLayout.LayoutParams(DensityUtil.dp2px(40f), DensityUtil.dp2px(40f))
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            layoutParams.topMargin = DensityUtil.dp2px(8f)
            icon.layoutParams = layoutParams
            helper.setVisible(R.id.btn_delete, false)
            helper.setVisible(R.id.deviceName, false)
            helper.setImageResource(R.id.icon, R.mipmap.img_tianjiazhanghao)
        } else {
            helper.setVisible(R.id.deviceName, true)
            val layoutParams =
                RelativeLayout.LayoutParams(DensityUtil.dp2px(30f), DensityUtil.dp2px(30f))
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL)
            layoutParams.topMargin = DensityUtil.dp2px(8f)
            icon.layoutParams = layoutParams

            if (isEdit) {
                helper.setVisible(R.id.btn_delete, true)
            } else {
                helper.setVisible(R.id.btn_delete, false)
            }
            // The name and the icon fall back to siteName and siteIconUrl when the primary field
            // is null.
            helper.setText(R.id.deviceName, item.name ?: item.siteName)
            Glide.with(mContext).load(item.iconUrl ?: item.siteIconUrl).into(icon)
            helper.setVisible(R.id.status, true)
            if (item.status == "finished") {
                helper.setBackgroundRes(R.id.status, R.drawable.round_green)
            } else {
                helper.setBackgroundRes(R.id.status, R.drawable.circle_gray_line)
            }
        }
        helper.addOnClickListener(R.id.btn_delete)
    }

    /**
     * Uses siteId, or id when siteId is 0, and keeps only positive values. For example, siteId 7
     * gives 7, siteId 0 with id 3 gives 3, and an entry where both are 0 is dropped.
     */
    fun getIds(): ArrayList<Int> {
        val result = arrayListOf<Int>()
        for (item in mData) {
            val id = if (item.siteId == 0)
                item.id else
                item.siteId
            if (id > 0)
                result.add(id)
        }
        return result
    }

    fun setEdit(isEdit: Boolean) {
        this.isEdit = isEdit
        notifyDataSetChanged()
    }

    /**
     * Every entry except the last must have status "finished". An empty or single-entry list gives
     * true, and so do three entries whose only unfinished one is the last.
     */
    fun isFinishedAll(): Boolean {
        var result = true
        for ((index, data) in mData.withIndex()) {
            if (index < mData.size - 1) {
                if (data.status != "finished") {
                    result = false
                }
            }
        }
        return result
    }
}
