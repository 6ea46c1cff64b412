/*
 * Binds CustomIssue rows to a site name, a white-tinted default icon and a colored state circle
 * chosen from abnormalLevel. convert resets the icon on every bind, then calls setState with an
 * index into the parallel res, strs and colors arrays. tvState is only ever null here, so setState
 * always takes the icon-background branch.
 */
package com.prilevio.car.adapter

import android.graphics.Color
import android.graphics.PorterDuff
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prilevio.car.R
import com.prilevio.car.model.CustomIssue
import com.prilevio.car.utils.SPUtil
import com.prilevio.car.utils.androidsvg.SVG

class CustomIssueAdapter(layoutResId: Int, data: MutableList<CustomIssue>?) :
    BaseQuickAdapter<CustomIssue, BaseViewHolder>(layoutResId, data) {
    init {
        // DashBordAdapter stores a different color under the same SVG.KEY_COLOR key, so the value
        // written last depends on which adapter was built last.
        SPUtil.putObject(SVG.KEY_COLOR, "#FFFFFF")
    }

    private var iconImage: ImageView? = null
    private var parentPos: Int = 0
    private var tvState: TextView? = null
    /**
     * Indexed by setState, which is only passed 0 to 3 here, so every index stays in range of all
     * three arrays.
     */
    val res = arrayOf(R.drawable.round_red, R.drawable.round_yellow, R.drawable.round_focus,
            R.drawable.round_green, R.drawable.round_gray)
    val strs = arrayOf("紧急", "建议", "异常","异常", "正常", "未录入")
    val colors = arrayOf(R.color.exception, R.color.lightException,
            R.color.needFocus,R.color.circle_green, R.color.line)

    override fun convert(helper: BaseViewHolder, item: CustomIssue) {
        helper.setText(R.id.deviceName, item.siteName)
        iconImage = helper.getView(androidx.media.R.id.icon)
        iconImage?.setColorFilter(Color.WHITE,
                PorterDuff.Mode.SRC_ATOP)
        iconImage?.setImageResource(R.drawable.ic_default_site_icon)
        // Clearing the background stops a recycled row from keeping an earlier item's state
        // circle, and levels that no branch below matches stay blank.
        iconImage?.setBackgroundResource(0)
        helper.setVisible(R.id.btn_delete, false)
        helper.setVisible(R.id.status, false)
        helper.addOnClickListener(R.id.item_view)
        // For example, abnormalLevel 50 with severityLevel 80 gives index 1 (round_yellow), while
        // 50 with any severity other than 40 or 80 sets nothing.
        when (item.abnormalLevel) {
            10 -> setState(3)

            50 -> {
                if (item.severityLevel == 40)
                    setState(2)
                else if (item.severityLevel == 80)
                    setState(1)
            }

            //紧急
            100 -> setState(0)

        }


    }

    /**
     * 设置显示和颜色
     */
    private fun setState(index: Int) {
        if (tvState != null) {
            tvState!!.setTextColor(mContext.resources.getColor(colors[index]))
            tvState!!.text = strs[index]
        } else {
            iconImage?.setBackgroundResource(res[index])
        }

    }


}
