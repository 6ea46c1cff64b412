/*
 * Shows a bottom dialog listing job category items that can be checked, assigned a technician or
 * deleted. initView builds a JobCatAdapter over the passed list and routes row clicks by view id.
 * clickPos is shared between the click handlers and callback. It holds a row index when one row's
 * technician is tapped, or -1 when the batch button applies the pick to every checked row.
 * setButtonModel switches the assign button's label and the delete button's visibility, and the
 * assign handler later reads that label back to choose between closing and batch assigning.
 */
package com.cyterio.inspectionkit.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.DialogItemJobBinding
import com.cyterio.inspectionkit.databinding.ItemShowSelectedSubjectBinding
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.model.AssignTo
import com.cyterio.inspectionkit.model.JobCateItem
import com.cyterio.inspectionkit.model.User
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.view.RecycleViewDivider
import com.cyterio.inspectionkit.view_model.SubjectViewModel

class SelectJobDialog(
    val mContext: AppCompatActivity,
    val data: MutableList<JobCateItem>
) : BaseDialog(mContext, R.style.SizeDialog) {
    private lateinit var binding: DialogItemJobBinding
    private lateinit var vm: SubjectViewModel
    private lateinit var adapter: JobCatAdapter
    /**
     * Row index to receive the next technician pick; -1 means callback applies it to all checked
     * rows instead.
     */
    private var clickPos = -1
    override fun getLayoutId(): Int = R.layout.dialog_item_job

    override fun initView(savedInstanceState: Bundle?) {
        setBottomDialog()
        binding = DialogItemJobBinding.bind(view)
        // Scoped to the host activity, so lastAssignTo and the selection state are shared with
        // anything else using that activity's SubjectViewModel.
        vm = ViewModelProvider(mContext).get(SubjectViewModel::class.java)

        adapter = JobCatAdapter(data)
        adapter.setOnItemChildClickListener { adp, view, position ->
            val item = adp.data[position] as JobCateItem
            when (view.id) {
                R.id.server_name -> {
                    clickPos = position
                    ChooseTechDialog.fastShow(context, ::callback)
                }
                R.id.itemView -> {
                    // Rows whose name the view model reports as started cannot be toggled; a toast
                    // is shown instead.
                    if (vm.containStart(item.name)) {
                        ToastUtil.showShort("任务已开始，不支持操作")
                    } else {
                        item.choosed = !item.choosed
                        // The item is already toggled here, so unchecking the last checked row
                        // yields false and hides the delete button.
                        setButtonModel(item.choosed || adapter.hasCheckedItem())
                        adp.notifyItemChanged(position)
                    }
                }
            }
        }

        val divider = RecycleViewDivider(
            mContext,
            LinearLayoutManager.VERTICAL,
            DensityUtil.dp2px(10.toFloat()),
            mContext.resources.getColor(R.color.white)
        )
        binding.rvItems.addItemDecoration(divider)
        binding.rvItems.layoutManager = LinearLayoutManager(mContext)
        binding.rvItems.adapter = adapter

        // Consumes every touch on the close button and dismisses after a 200 ms delay.
        binding.closeBtn.setOnTouchListener { _, _ ->
            binding.closeBtn.postDelayed({ this.dismiss() }, 200)
            true
        }
        binding.assignBtn.delayClick {
            // This label is the one setButtonModel sets when nothing is checked, so with no
            // selection the button just closes the dialog.
            if (binding.assignBtn.text == "关闭") {
                this.dismiss()
            } else {
                clickPos = -1
                ChooseTechDialog.fastShow(context, ::callback)
            }
        }

        binding.deleteBtn.delayClick {
            //删除已选项目
            TipsDialog(mContext, "确定要删除已选择的项目吗？", "确定", "再想想") {
                // Checked rows are collected into a separate list first, so removal does not alter
                // the list being iterated.
                val list = adapter.data.filter { it.choosed }
                list.forEach {
                    adapter.data.remove(it)
                    vm.removeSelected(it.name)
                }
                // Deleting every row leaves nothing to show, so the dialog closes.
                if (adapter.data.isEmpty()) {
                    this.dismiss()
                } else {
                    adapter.notifyDataSetChanged()
                    setButtonModel(adapter.hasCheckedItem())
                }
            }.safeShow()
        }
    }

    override fun show() {
        super.show()
        // Refreshes the buttons on each show, since the items' checked flags can change between
        // shows.
        setButtonModel(adapter.hasCheckedItem())
    }

    private fun setButtonModel(hasSelected: Boolean) {
        if (hasSelected) {
            binding.deleteBtn.visibility = View.VISIBLE
            binding.assignBtn.text = "批量派工"
        } else {
            binding.assignBtn.text = "关闭"
            binding.deleteBtn.visibility = View.GONE
        }
    }

    /**
     * Stores the picked user as lastAssignTo. With a row index set, only that row is updated and
     * the index is reset. Otherwise every checked row gets the assignee and is unchecked; for
     * example, rows 0 and 2 checked both get the user, and the buttons return to close mode.
     */
    fun callback(user: User) {
        vm.lastAssignTo = AssignTo(user.id, user.name)
        if (clickPos > -1) {
            val item = adapter.data[clickPos]
            item.assignee = vm.lastAssignTo
            adapter.notifyItemChanged(clickPos)
            clickPos = -1
        } else {
            adapter.data.forEach {
                if (it.choosed) {
                    it.choosed = false
                    it.assignee = vm.lastAssignTo
                }
            }
            adapter.notifyDataSetChanged()
            setButtonModel(false)
        }
    }

    class JobCatAdapter(data: List<JobCateItem>) :
        BaseQuickAdapter<JobCateItem, JobCatAdapter.Holder>(R.layout.item_show_selected_subject, data) {
        override fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): Holder {
            // Inflated without a parent, so the holder sets the root's layout params itself.
            val binding = ItemShowSelectedSubjectBinding.inflate(LayoutInflater.from(mContext))
            return Holder(binding)
        }

        inner class Holder(val binding: ItemShowSelectedSubjectBinding) : BaseViewHolder(binding.root) {
            init {
                // -1 is MATCH_PARENT width and -2 is WRAP_CONTENT height.
                val params = ViewGroup.LayoutParams(-1, -2)
                binding.root.layoutParams = params
            }

            fun initData(item: JobCateItem) {
                // Rows with no assignee show placeholder text.
                binding.serverName.text = item.assignee?.name ?: "未派工"
                binding.siteName.text = item.name
                val i = if (item.choosed) R.mipmap.icon_check_blue else R.mipmap.icon_dash_uncheck
                binding.selectIcon.setImageResource(i)
            }
        }

        override fun convert(holder: Holder, item: JobCateItem) {
            holder.initData(item)
            // Registering both child ids lets the dialog's item child click listener tell
            // technician taps from row taps.
            holder.addOnClickListener(R.id.server_name)
            holder.addOnClickListener(R.id.itemView)

        }

        /**
         * True when at least one row is checked; this drives the button mode.
         */
        fun hasCheckedItem(): Boolean = data.any { it.choosed }
    }
}
