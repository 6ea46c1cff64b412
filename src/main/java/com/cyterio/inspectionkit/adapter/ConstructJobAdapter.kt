/*
 * Binds each ConstructJob row to a job card. The status picks the state label's text, its text
 * color and a tinted background: 2 and 3 each get their own style, and every other status gets a
 * third. Only status 3 shows the elapsed time from startedAt to finishedAt. The technician line
 * falls back to a fixed text when the name is null or empty. Taps on ivState, tvState and parent
 * reach the adapter's child-click listener.
 */
package com.cyterio.inspectionkit.adapter

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.model.ConstructJob
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.DrawableUtils
import com.cyterio.inspectionkit.utils.TimeUtil

class ConstructJobAdapter(layoutResId: Int, data: MutableList<ConstructJob>) :
    BaseQuickAdapter<ConstructJob, BaseViewHolder>(layoutResId, data) {


    /**
     * True when every job in data has status 3, read from data rather than from the bound rows.
     */
    val finishedAll get() = data.all { it.status == 3 } // 检测是否都完成了维修操作

    override fun convert(helper: BaseViewHolder, item: ConstructJob) {
        val mTvState = helper.getView<TextView>(R.id.tvState)
        // 5dp converted to pixels once per bind and passed to each getShape call below.
        val dp = DensityUtil.dp2px(5f)
        // Hidden first because rows are recycled. A view last bound with status 3 would otherwise
        // keep showing an old cost time.
        helper.setVisible(R.id.costTime, false)
        when (item.status) {
            // Each background reuses its text color's RGB with an alpha of 0x33, about 20%. For
            // example, #FF7404 becomes #33FF7404.
            2 -> {
                mTvState.setTextColor(Color.parseColor("#FF7404"))
                mTvState.background =
                    DrawableUtils.getShape(Color.parseColor("#33FF7404"), dp)
                mTvState.text = "继续任务"
            }
            3 -> {
                mTvState.text = "查看报告"
                mTvState.setTextColor(Color.parseColor("#2BB72B"))
                mTvState.background =
                    DrawableUtils.getShape(Color.parseColor("#332BB72B"), dp)
                helper.setVisible(R.id.costTime, true)
                // The parsed startedAt is subtracted from the parsed finishedAt, and getTimeLabel
                // formats the difference.
                val costTime = TimeUtil.parseTime(item.finishedAt) - TimeUtil.parseTime(item.startedAt)
                helper.setText(R.id.costTime, TimeUtil.getTimeLabel(costTime))
            }
            else -> {
                mTvState.text = "未开始"
                mTvState.setTextColor(Color.parseColor("#0077FF"))
                mTvState.background =
                    DrawableUtils.getShape(Color.parseColor("#330077FF"), dp)
            }
        }
        helper.setText(
            R.id.techanName,
            if (!item.technicianName.isNullOrEmpty()) "施工技师：${item.technicianName}" else "暂未派工"
        )
        helper.setText(R.id.name, item.name)
        // Registered on every bind so each recycled view reports these ids to the child-click
        // listener.
        helper.addOnClickListener(R.id.ivState)
        helper.addOnClickListener(R.id.tvState)
        helper.addOnClickListener(R.id.parent)
    }

}
