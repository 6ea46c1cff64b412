/*
 * Binds a list of DataResultOrg rows to two layouts. Type 1 rows are section headers whose color
 * and caption are picked from keywords in the title. Every other type is a detail row with a
 * colored position number, a description and a nested list built from its siteOrgs. Tapping a
 * detail row flips item.expand and rebinds that position, and the rebind then shows or hides its
 * container. Colors come from getColor, which maps severityLevel codes to color resources.
 */
package com.prilevio.car.adapter

import android.graphics.Color
import android.graphics.PorterDuff
import android.widget.ImageView
import android.widget.TextView
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.prilevio.car.R
import com.prilevio.car.model.DataResultOrg
import com.prilevio.car.utils.UserCache

class ShowResultAdapter(data: List<DataResultOrg>) :
        BaseMultiItemQuickAdapter<DataResultOrg, BaseViewHolder>(data) {
    /**
     * Overwritten on every detail-row bind, so it holds only the color of the row bound last, not
     * of any particular row.
     */
    var backRes = 0

    init {
        addItemType(1, R.layout.view_report_item)
        addItemType(2, R.layout.item_result)
    }

    override fun convert(helper: BaseViewHolder, item: DataResultOrg) {
        // Only type 1 gets the header binding; any other type, including ones not registered in
        // init, is bound as a detail row.
        when (item.type) {
            1 -> setDateType1(helper, item)

            else -> setDataType2(helper, item)
        }
    }

    private fun setDataType2(helper: BaseViewHolder, item: DataResultOrg) {
        // The site lookup may yield null; the text calls below go through ?. and ?: fallbacks
        // instead of failing.
        val site = UserCache.getInstance().sites[item.siteId]
        backRes = getColor(item.severityLevel)
        // The site name is shown only when abnormalLevel is 10, otherwise the row's label. The
        // position is 1-based and zero-padded below ten, so pos 0 shows "01" and pos 9 shows "10".
        // The description prefers the first item's abnormalDescription, then the site's
        // description, then empty text.
        helper.setText(R.id.siteName, if (item.abnormalLevel == 10) site?.name else item.label)
                .setTextColor(R.id.siteName, backRes)
                .setText(R.id.position, if (item.pos + 1 < 10) "0${(item.pos + 1)}" else (item.pos + 1).toString())
                .setTextColor(R.id.position, getColor(item.severityLevel))
                .setText(R.id.description, item.items?.firstOrNull()?.abnormalDescription ?: site?.description
                ?: "")
        val openBtn = helper.getView<ImageView>(R.id.openBtn)
        openBtn.setColorFilter(Color.parseColor("#7a8599"), PorterDuff.Mode.MULTIPLY)
        helper.getView<ImageView>(R.id.levelIcon).setColorFilter(backRes, PorterDuff.Mode.MULTIPLY)
        val recyclerView = helper.getView<RecyclerView>(R.id.recycleView)
        // A new layout manager and ReportItemAdapter are created on every bind, so the nested list
        // follows the current siteOrgs; the map keys are dropped and only the values are passed
        // on.
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        val list: MutableList<DataResultOrg.SiteOrg> = ArrayList()
        item.siteOrgs?.forEach { (_, u) ->
            list.add(u)
        }
        val itemAdapter = ReportItemAdapter(R.layout.item_report, list, backRes)
        recyclerView.adapter = itemAdapter
        // The expand state lives on the item, not the view, so it survives recycling; the rebind
        // runs the branch below that swaps the arrow icon and the container visibility.
        helper.itemView.setOnClickListener {
            item.expand = !item.expand
            notifyItemChanged(helper.adapterPosition)
        }
        // The edit button is hidden here, yet its click is still routed to the adapter's
        // child-click listener below.
        helper.setVisible(R.id.editBtn, false)
        val container = helper.getView<View>(R.id.container)
        if (item.expand) {
            openBtn.setImageResource(R.mipmap.icon_xiangshang)
            container.visibility = View.VISIBLE
        } else {
            openBtn.setImageResource(R.mipmap.icon_xiangxia)
            container.visibility = View.GONE
        }
        helper.addOnClickListener(R.id.editBtn)

    }

    /**
     * Codes 20 and 40 share one color, and any code other than 20, 40, 80 or 100 falls to
     * circle_green.
     */
    private fun getColor(code: Int): Int {
        return when (code) {
            20 -> mContext.resources.getColor(R.color.needFocus)
            40 -> mContext.resources.getColor(R.color.needFocus)
            80 -> mContext.resources.getColor(R.color.lightException)
            100 -> mContext.resources.getColor(R.color.exception)
            else -> mContext.resources.getColor(R.color.circle_green)
        }
    }

    private fun setDateType1(helper: BaseViewHolder, item: DataResultOrg) {
        val title = item.title.toString()
        val labelView = helper.getView<TextView>(R.id.label)
        val tvTitle = helper.getView<TextView>(R.id.tvTitle)
        val icon = helper.getView<View>(R.id.icon)
        // The label reads the title, two spaces and the item count in parentheses; a title with
        // itemCount 3 ends in "  (3项)".
        helper.setText(R.id.label, "${item.title}  (${item.itemCount}项)")
        // Branches test substrings of the title in order, so a title holding several keywords
        // takes the first match. If none matches, the label color, caption and icon background are
        // not set here and keep whatever the recycled view last showed.
        when {
            title.contains("急需") -> {
                labelView.setTextColor(mContext.resources.getColor(R.color.exception))
                tvTitle.text = "明显异常或损坏,影响正常驾驶(影响驾驶安全)或后续增加维修成本)"
                icon.setBackgroundColor(mContext.resources.getColor(R.color.exception))
            }

            title.contains("建议") -> {
                labelView.setTextColor(mContext.resources.getColor(R.color.lightException))
                tvTitle.text = "明显异常或损坏,不影响当前行驶,会造成更严重的后果(非行驶安全部件)"
                icon.setBackgroundColor(mContext.resources.getColor(R.color.lightException))
            }
            title.contains("轻微") -> {
                labelView.setTextColor(mContext.resources.getColor(R.color.needFocus))
                tvTitle.text = "轻微异常或损坏,可修(换)可不修(换),不影响正常驾驶"
                icon.setBackgroundColor(mContext.resources.getColor(R.color.needFocus))
            }
            title.contains("良好") -> {
                labelView.setTextColor(mContext.resources.getColor(R.color.circle_green))
                tvTitle.text = "配件状态正常良好"
                icon.setBackgroundColor(mContext.resources.getColor(R.color.circle_green))
            }
        }
    }
}
