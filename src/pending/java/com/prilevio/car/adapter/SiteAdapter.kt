/*
 * Shows selectable sites with a name, a Glide-loaded icon and a selection mark. Sites whose id is
 * in oldIds are locked: they show the no_chose image, and a tap only raises a toast. Other sites
 * toggle item.selected on tap, and selectAll sets every unlocked site at once. setOldSiteId does
 * not notify, so ids added after rows are bound take effect only on the next rebind.
 */
package com.prilevio.car.adapter

import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prilevio.car.R
import com.prilevio.car.model.SiteBean
import com.prilevio.car.utils.ViewUtils

class SiteAdapter(resId: Int, data: MutableList<SiteBean>) :
        BaseQuickAdapter<SiteBean, BaseViewHolder>(resId, data) {

    /**
     * Reassigned on each bind, so it refers only to the view of the row bound last.
     */
    private lateinit var iconImage: ImageView

    private var isAll: Boolean = false

    private val oldIds: MutableList<Int> = ArrayList()

    override fun convert(helper: BaseViewHolder, item: SiteBean) {
        helper.setText(R.id.deviceName, item.name ?: item.siteName)
        iconImage = helper.getView(R.id.icon)
        val url = item.iconUrl ?: item.siteIconUrl
        // Skip reloading when the view already shows this URL
        if (url.isNullOrBlank() || iconImage.tag != url) {
            // A null or blank URL never takes the skip, so Glide is called on every bind for it.
            iconImage.tag = url
            Glide.with(mContext).load(url)
                    .placeholder(R.mipmap.place_holder)
                    .into(iconImage)
        }

        // Locked ids win over item.selected, so a locked site shows no_chose whatever its flag
        // says.
        if (oldIds.contains(item.id)) {
            helper.setImageResource(R.id.btn_delete, R.mipmap.no_chose)
        } else {
            if (item.selected) {
                helper.setImageResource(R.id.btn_delete, R.mipmap.icon_xuanzhong)
            } else {
                helper.setImageResource(R.id.btn_delete, R.mipmap.icon_weixuanzhong)
            }
        }
        helper.getView<View>(R.id.item_view).setOnClickListener {
            if (oldIds.contains(item.id)) {
                ViewUtils.showToastInfo("项目已存在")
                return@setOnClickListener
            }
            item.selected = !item.selected
            notifyItemChanged(helper.adapterPosition)

        }


    }

    fun setOldSiteId(ids: MutableList<Int>) {
        // Appends without clearing or dropping duplicates, and triggers no rebind.
        oldIds.addAll(ids)
    }

    fun selectAll(isAll: Boolean) {
        this.isAll = isAll
        // Locked sites keep their selected flag, and the whole list is then rebound.
        this.data.forEach { siteBean ->
            if (!oldIds.contains(siteBean.id))
                siteBean.selected = isAll
        }
        notifyDataSetChanged()
    }
}
