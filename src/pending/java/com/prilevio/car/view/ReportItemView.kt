/*
 * Builds one titled section of an inspection report for a list of results. The header shows the
 * title and the item count. A keyword in the title picks the explanation text, the label colour
 * and the icon colour. An empty list adds no content at all. update later refreshes the count and
 * hands new data to the adapter if one exists.
 */
package com.prilevio.car.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.prilevio.car.R
import com.prilevio.car.adapter.ShowResultAdapter
import com.prilevio.car.interfaces.OnEditBtnClickListener
import com.prilevio.car.model.DataResultOrg
import kotlinx.android.synthetic.main.view_report_item.*

class ReportItemView : LinearLayout {

    // Starts as the exception colour and is replaced only when the title matches one of the
    // keyword branches.
    private var backRes = R.color.exception
    // Must be assigned in the constructor before initData runs, because initData reads it first.
    private var data: List<DataResultOrg>
    private var title = ""
    private var adapter: ShowResultAdapter? = null
    private var clickPos: Int = 0
    private var listener: OnEditBtnClickListener? = null


    constructor(context: Context?, data: List<DataResultOrg>, title: String) : super(context) {
        this.data = data
        this.title = title
        initData()
    }


    private fun initData() {
        val view = LayoutInflater.from(context).inflate(R.layout.view_report_item, null)
        // With an empty list the inflated layout is never added, so synthetic lookups such as
        // label find nothing; this is why update uses label?.
        if (data.isEmpty()) {
            return
        }
        addView(view)
        // The title is followed by two spaces and the count, so 3 items give "(3项)".
        label.text = "$title  (${data.size}项)"
        // The branches are tested in order and the first keyword found wins. The "轻微" and "关注"
        // branches share the needFocus colour and differ only in text; a title with no keyword
        // keeps the default colour.
        if (title.contains("建议")) {
            label.setTextColor(context.resources.getColor(R.color.lightException))
            tvTitle.text = "明显异常或损坏,不影响当前行驶,会造成更严重的后果(非行驶安全部件)"
            icon.setBackgroundColor(context.resources.getColor(R.color.lightException))
            backRes = R.color.lightException
        } else if (title.contains("轻微")) {
            label.setTextColor(context.resources.getColor(R.color.needFocus))
            tvTitle.text = "轻微异常或损坏,可修(换)可不修(换),不影响正常驾驶"
            icon.setBackgroundColor(context.resources.getColor(R.color.needFocus))
            backRes = R.color.needFocus
        } else if (title.contains("关注")) {
            label.setTextColor(context.resources.getColor(R.color.needFocus))
            tvTitle.text = "部件未完全损坏或即将异常的部件等,暂不影响使用,可以观察使用"
            icon.setBackgroundColor(context.resources.getColor(R.color.needFocus))
            backRes = R.color.needFocus
        } else if (title.contains("良好")) {
            label.setTextColor(context.resources.getColor(R.color.circle_green))
            tvTitle.text = "配件状态正常良好"
            icon.setBackgroundColor(context.resources.getColor(R.color.circle_green))
            backRes = R.color.circle_green
        }
        if (data.isNotEmpty()) {
            setAdapter()
        }
    }

    fun setOnclickListener(lis: OnEditBtnClickListener) {
        this.listener = lis
    }


    private fun setAdapter() {
    }

    // Only the count in the label changes; the title and the data field keep their constructor
    // values. setNewData runs only when an adapter already exists.
    fun update(data: List<DataResultOrg>) {
        val s = "$title  (${data.size}项)"
        label?.text = s
        if (adapter == null && data.isNotEmpty()) {
            setAdapter()
        }
        adapter?.setNewData(data)
    }

}
