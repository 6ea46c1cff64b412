/*
 * Binds custom inspection sites into rows that show the site name, a fixed icon and a state taken
 * from the abnormal level. convert keeps the row's name and icon views in adapter fields. It then
 * picks a state number from 0 to 4 and passes it to setState, which styles the row from the res,
 * strs and colors arrays at that index.
 */
package com.cyterio.inspectionkit.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.CustomIssue
import com.cyterio.inspectionkit.utils.SPUtil
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.utils.androidsvg.SVG

class CustomIssueAdapter(layoutResId: Int, data: List<CustomIssue>) :
    BaseQuickAdapter<CustomIssue, BaseViewHolder>(layoutResId, data) {

    init {
        // Each new adapter stores "#FFFFFF" under SVG.KEY_COLOR through SPUtil.
        SPUtil.putObject(SVG.KEY_COLOR, "#FFFFFF")
    }

    private var name: TextView? = null
    private var iconImage: ImageView? = null
    /**
     * Index 0 is the most severe state and 4 the gray one. res and colors hold five entries, so
     * setState must be given 0 to 4.
     */
    val res = arrayOf(
        R.drawable.round_red,
        R.drawable.round_yellow,
        R.drawable.round_focus,
        R.drawable.round_green,
        R.drawable.round_gray,
    )
    val strs = arrayOf(
        "紧急", "建议", "异常", "异常", "正常", "未录入",
    )
    val colors = arrayOf(
        R.color.exception,
        R.color.lightException,
        R.color.needFocus,
        R.color.circle_green,
        R.color.line
    )
    private var parentPos: Int = 0
    private var tvState: TextView? = null

    override fun convert(helper: BaseViewHolder, item: CustomIssue) {
        item.let {
            // The views are kept in fields so that setState, which takes only a number, can reach
            // the row being bound. They are overwritten on every bind.
            name = helper.getView(R.id.deviceName)
            helper.setText(R.id.deviceName, it.siteName)
            (helper.getView(R.id.icon) as ImageView?).apply { iconImage = this }?.setImageResource(R.mipmap.custom_site_icon)
            helper.setVisible(R.id.btn_delete, false)
            helper.setVisible(R.id.status, false)
            helper.addOnClickListener(R.id.item_view)
            val ablevel = item.abnormalLevel
            // With no cached result for the site the level is 0, which falls to the gray state
            // unless the item's own level is higher.
            val siteCache =
                UserCache.getCache().siteResults?.get(item.siteId)?.abnormalLevel ?: 0
            // the higher of the item's level and the cached site result decides the state
            when (maxOf(ablevel, siteCache)) {
                // For example, an item level of 10 with a cached 100 gives 100 and state 0, while
                // 50 with severity 80 gives state 1.
                10 -> {
                    setState(3)
                }

                50 -> {
                    // A level of 50 is split by severity. Any severity other than 40 or 80 uses the
                    // gray state.
                    when (item.severityLevel) {
                        40 -> {
                            setState(2)
                        }
                        80 -> {
                            setState(1)
                        }
                        else -> setState(4)
                    }
                }

                100 -> {
                    setState(0)
                }

                else -> setState(4)
            }
        }
    }

    private fun setState(resId: Int) {
        if (null != tvState) {
            tvState?.apply {
                setTextColor(mContext.resources.getColor(colors[resId]))
                text = strs[resId]
            }
        } else {
            // States 0 to 3 sit on a colored round drawable, so the text is white (-1 is opaque
            // white); state 4 uses dark text on gray.
            if (resId < 4) {
                name?.apply {
                    setTextColor(-1)
                }
            } else {
                name?.apply {
                    setTextColor(mContext.resources.getColor(R.color.color2a2c2b))
                }
            }
            name?.apply { setBackgroundResource(res[resId]) }
        }
    }
}
