/*
 * Lists DeprecatedBean groups, each with a nested four-column SiteAdapter grid, a select-all
 * toggle and an open/close toggle. Selection and expansion live on each bean's `selected` and
 * `isOpen` fields. Clicks flip a field and call `notifyDataSetChanged`, so `convert` redraws the
 * icons and visibility from that state. Every nested adapter receives the same `ids` list through
 * `setOldSiteId`.
 */
package com.prilevio.car.adapter

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prilevio.car.R
import com.prilevio.car.model.DeprecatedBean
import java.util.Collections
import java.util.IdentityHashMap

/**
 * 模板Items
 **/
class TemplateAdapter(resId: Int, data: List<DeprecatedBean>, private val isAll: Boolean, private val ids: List<Int>) : BaseQuickAdapter<DeprecatedBean, BaseViewHolder>(resId, data) {
    /**
     * Uses identity rather than `equals`, so two equal beans are tracked separately. Each object
     * is auto-opened at most once, so a later close survives rebinding.
     */
    private val openedOnce: MutableSet<DeprecatedBean> = Collections.newSetFromMap(IdentityHashMap<DeprecatedBean, Boolean>())
    override fun convert(helper: BaseViewHolder, item: DeprecatedBean) {
        val siteList = helper.getView<RecyclerView>(R.id.items)
        val btn = helper.getView<ImageView>(R.id.selectAllBtn)
        val openBtn = helper.getView<ImageView>(R.id.openBtn)
        // With isAll each group starts open the first time it is bound; the toggle then
        // controls it.
        if (isAll) {
            if (openedOnce.add(item)) item.isOpen = true
            helper.itemView.setBackgroundResource(R.drawable.round_bg_white)
        }
        siteList.layoutManager = GridLayoutManager(mContext, 4)
        siteList.isNestedScrollingEnabled = false
        // A new inner adapter is built on every bind, so selection state must live on the beans,
        // not in the adapter.
        val adapter = SiteAdapter(R.layout.item_sites, item.siteBeans)
        adapter.setOldSiteId(ids)
        siteList.adapter = adapter
        helper.setText(com.cyterio.inspectionkit.R.id.siteName, item.name)

        btn.setOnClickListener {
            item.selected = !item.selected
            // Selects or clears every site in this group. The full refresh then redraws this
            // group's select icon from `item.selected`.
            adapter.selectAll(item.selected)
            notifyDataSetChanged()
        }
        if (item.selected){
            btn.setImageResource(R.mipmap.icon_xuanzhong)
        }else{
            btn.setImageResource(R.mipmap.icon_weixuanze)
        }

        //判断该列表是否展开
        if (item.isOpen) {
            openBtn.setImageResource(R.mipmap.icon_xiangshang)
            siteList.visibility = View.VISIBLE
        } else {
            siteList.visibility = View.GONE
            openBtn.setImageResource(R.mipmap.icon_xiangxia)
        }
        openBtn.setOnClickListener {
            item.isOpen = !item.isOpen
            notifyDataSetChanged()
        }


    }
}
