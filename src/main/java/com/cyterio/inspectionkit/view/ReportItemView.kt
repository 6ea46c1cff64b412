/*
 * Builds one titled section of an inspection report from a list of result records. The constructor
 * runs initData once. That attaches the layout only when the list has entries, then picks a label
 * colour, a description line and an accent colour from keywords in the title. update later
 * refreshes the label count and passes a new list to the adapter when one exists.
 */
package com.cyterio.inspectionkit.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.ShowResultAdapter
import com.cyterio.inspectionkit.databinding.ViewReportItemBinding
import com.cyterio.inspectionkit.interfaces.OnEditBtnClickListener
import com.cyterio.inspectionkit.model.DataResultOrg

class ReportItemView(context: Context, private var data: List<DataResultOrg>, private var title: String) : LinearLayout(context) {
    private var adapter: ShowResultAdapter? = null
    private var listener: OnEditBtnClickListener? = null
    /**
     * Inflated without a parent; it becomes a child of this view only inside initData.
     */
    private var binding: ViewReportItemBinding = ViewReportItemBinding.inflate(LayoutInflater.from(context))
    private var clickPos: Int = 0
    /**
     * Accent colour kept when no title keyword matches; each matching branch in initData
     * overwrites it.
     */
    private var backRes = R.color.exception

    init {
        initData()
    }

    private fun initData() {
        // An empty list leaves this view with no children and skips all the label setup below.
        if (data.isNotEmpty())
            addView(binding.root)
        else
            return
        // For a title T with 3 records the label reads "T  (3项)".
        binding.label.text = "$title  (${data.size}项)"
        // Branches are tried in order and only the first keyword found applies; a title with none
        // keeps the layout's default colours and text.
        if (title.contains("建议")) {
            binding.label.setTextColor(context.resources.getColor(R.color.lightException))
            binding.tvTitle.text = "明显异常或损坏,不影响当前行驶,会造成更严重的后果(非行驶安全部件)"
            binding.icon.setBackgroundColor(context.resources.getColor(R.color.lightException))
            backRes=R.color.lightException
        } else if (title.contains("轻微")) {
            binding.label.setTextColor(context.resources.getColor(R.color.needFocus))
            binding.tvTitle.text = "轻微异常或损坏,可修(换)可不修(换),不影响正常驾驶"
            binding.icon.setBackgroundColor(context.resources.getColor(R.color.needFocus))
            backRes=R.color.needFocus
        } else if (title.contains("关注")) {
            binding.label.setTextColor(context.resources.getColor(R.color.needFocus))
            binding.tvTitle.text = "部件未完全损坏或即将异常的部件等,暂不影响使用,可以观察使用"
            binding.icon.setBackgroundColor(context.resources.getColor(R.color.needFocus))
            backRes=R.color.needFocus
        } else if (title.contains("良好")) {
            binding.label.setTextColor(context.resources.getColor(R.color.circle_green))
            binding.tvTitle.text = "配件状态正常良好"
            binding.icon.setBackgroundColor(context.resources.getColor(R.color.circle_green))
            backRes=R.color.circle_green
        }
        if (data.isNotEmpty())
            setAdapter()
    }

    private fun setAdapter() {
    }

    fun setOnclickListener(lis: OnEditBtnClickListener) {
        listener = lis
    }

    fun update(data: List<DataResultOrg>) {
        // The parameter shadows the constructor list, which is not replaced; only the label count
        // and the adapter see the new data.
        binding.label.text = "$title(${data.size}项)"
        if (adapter == null) {
            if (data.isNotEmpty())
                setAdapter()
        }
        adapter?.setNewData(data)
    }
}
