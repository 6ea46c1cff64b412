package com.cyterio.inspectionkit.view

import android.content.Context
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.SiteBean

/**
 * The dashboard's lit warning lights: one icon with its name per site, in a horizontal row.
 * [adapter] holds the lights shown.
 */
class TroubleLightsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    var adapter: BaseQuickAdapter<SiteBean, BaseViewHolder>? = null
        private set

    init {
        val list = RecyclerView(context)
        list.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        adapter = object : BaseQuickAdapter<SiteBean, BaseViewHolder>(R.layout.item_dash_bord, arrayListOf()) {
            override fun convert(helper: BaseViewHolder, item: SiteBean) {
                helper.setText(R.id.name, item.name.toString())
                val icon = helper.getView<ImageView>(R.id.main_pic)
                val url = item.iconUrl ?: item.siteIconUrl
                if (url.isNullOrBlank()) {
                    icon.setColorFilter(context.resources.getColor(R.color.lightException), PorterDuff.Mode.SRC_ATOP)
                    icon.setImageResource(R.drawable.ic_default_site_icon)
                } else {
                    icon.clearColorFilter()
                    Glide.with(context).load(url).into(icon)
                }
            }
        }
        list.adapter = adapter
        addView(list, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setNewData(data: List<SiteBean>) {
        adapter?.setNewData(data.toMutableList())
    }

    fun addData(site: SiteBean) {
        adapter?.addData(site)
    }
}
