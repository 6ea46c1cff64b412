/*
 * Shows the view model's `showSubjects` as a bottom list of service items that the user can
 * select, delete or assign to a technician. Tapping a row toggles its selection, unless the
 * matching inspection flow or job in the cached task has already started. Tapping a row's server
 * name stores that row in `clickPos` and opens `ChooseTechDialog`. The assign button instead
 * clears `clickPos`, so `callback` assigns the chosen user to every selected row. `setButtonModel`
 * keeps the assign button's label and the delete button's visibility in step with whether anything
 * is selected.
 */
package com.cyterio.inspectionkit.dialog

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.adapter.SubjectAdapter
import com.cyterio.inspectionkit.databinding.DialogItemJobBinding
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.model.AssignTo
import com.cyterio.inspectionkit.model.OrderSubjectItem
import com.cyterio.inspectionkit.model.User
import com.cyterio.inspectionkit.utils.DensityUtil
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.view.RecycleViewDivider
import com.cyterio.inspectionkit.view_model.AppCache
import com.cyterio.inspectionkit.view_model.SubjectViewModel

@Suppress("MemberVisibilityCanBePrivate")
class OrderSelectServiceItemDialog(val mContext: AppCompatActivity) : BaseDialog(mContext, R.style.SizeDialog) {
    private lateinit var binding: DialogItemJobBinding
    private lateinit var vm: SubjectViewModel
    private lateinit var adapter: SubjectAdapter
    /**
     * Index of the row whose server name was tapped; -1 means the next technician pick applies to
     * all selected rows instead.
     */
    private var clickPos = -1
    override fun getLayoutId(): Int {
        return R.layout.dialog_item_job
    }

    override fun initView(savedInstanceState: Bundle?) {
        setBottomDialog()
        binding = DialogItemJobBinding.bind(view)
        binding.dialog = this
        // Scoped to the activity, so the same `SubjectViewModel`, its subject list and
        // `lastAssignTo` are shared with other users of it in `mContext`.
        vm = ViewModelProvider(mContext).get(SubjectViewModel::class.java)
        adapter = SubjectAdapter(arrayListOf())
        adapter.setOnItemChildClickListener { quickAdapter, view, position ->
            val data = adapter.data[position] as OrderSubjectItem
            when (view.id) {
                R.id.itemView -> {
                    // Inspection items are matched to a flow by name and locked while it is
                    // "inprogress"; other items are matched to a job and locked at status 2. With
                    // no cached task or no match, the lookup is null and the toggle goes ahead.
                    val isInsp = data.type == "inspection"
                    if (isInsp) {
                        val task = AppCache.get().task
                        val flow = task?.inspectionFlows?.firstOrNull { it.name == data.name }
                        if (flow?.status == "inprogress") {
                            ToastUtil.showShort("项目已开始,无法更改")
                            return@setOnItemChildClickListener
                        }
                    } else {
                        val task = AppCache.get().task
                        val job = task?.jobs?.firstOrNull { it.name == data.name }
                        if (job?.status == 2) {
                            ToastUtil.showShort("项目已开始,无法更改")
                            return@setOnItemChildClickListener
                        }
                    }
                    // A null `selected` counts as unselected, so the first tap sets it to true.
                    data.selected = data.selected != true
                    // A row that has just been selected enables the buttons without a scan; after
                    // a deselect, `hasCheckedItem` decides.
                    val enable = data.selected == true || adapter.hasCheckedItem()
                    setButtonModel(enable)
                    quickAdapter.notifyItemChanged(position)
                }
                R.id.server_name -> {
                    clickPos = position
                    ChooseTechDialog.fastShow(context, this::callback)
                }
            }
        }
        binding.assignBtn.visibility = View.VISIBLE
        binding.rvItems.layoutManager = LinearLayoutManager(mContext)
        binding.rvItems.adapter = adapter
        val divider = RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL, DensityUtil.dp2px(10f), mContext.resources.getColor(R.color.white))
        binding.rvItems.addItemDecoration(divider)
        // The listener returns true, consuming the touch, and closes the dialog 200 ms later.
        binding.closeBtn.setOnTouchListener { _, _ ->
            view.postDelayed({ dismiss() }, 200)
            true
        }
        adapter.setNewData(vm.showSubjects)
        binding.assignBtn.delayClick {
            // The label stands for the state: the close label means nothing is selected, so the
            // dialog is dismissed. Otherwise `clickPos` is reset so `callback` takes the batch
            // path.
            if (binding.assignBtn.text == txtClose) {
                dismiss()
            } else {
                clickPos = -1
                ChooseTechDialog.fastShow(context, this::callback)
            }
        }
        binding.deleteBtn.delayClick {
            TipsDialog(mContext, "确定要删除已选择的项目吗？", "确定", "再想想") {
                val data = adapter.data
                // The selected rows are gathered into a separate list first, so removing them from
                // `adapter.data` does not disturb the loop.
                val remove = data.filter { it.selected == true }
                remove.forEach {
                    data.remove(it)
                    vm.removeSelected(it.name)
                }
                // Deleting the last remaining row closes the dialog rather than leaving an empty
                // list.
                if (adapter.data.isEmpty()) {
                    dismiss()
                } else {
                    adapter.notifyDataSetChanged()
                    setButtonModel(adapter.hasCheckedItem())
                }

            }.safeShow()
        }
    }

    /**
     * The buttons are set again on every show, since rows can still be marked selected from an
     * earlier showing.
     */
    override fun show() {
        super.show()
        setButtonModel(adapter.hasCheckedItem())
    }

    var txtClose = "关闭"
    var txtAssign = "批量派工"
    private fun setButtonModel(isAssign: Boolean) {
        if (isAssign) {
            binding.deleteBtn.visibility = View.VISIBLE
            binding.assignBtn.text = "批量派工"
        } else {
            binding.assignBtn.text = "关闭"
            binding.deleteBtn.visibility = View.GONE
        }
    }

    /**
     * Receives the user picked in `ChooseTechDialog` and remembers it as `lastAssignTo` in the
     * shared view model.
     */
    fun callback(user: User) {
        vm.lastAssignTo = AssignTo(user.id, user.name)
        // Single-row path: only the tapped row changes, and `clickPos` is reset to -1 for the next
        // pick.
        if (clickPos > -1) {
            val data = adapter.data[clickPos]
            data.assignedTo = vm.lastAssignTo
            adapter.notifyItemChanged(clickPos)
            clickPos = -1
        } else {
            // Batch path: each selected row gets the user and is deselected, so the buttons drop
            // back to the close state.
            adapter.data.forEach {
                if (it.selected == true) {
                    it.selected = false
                    it.assignedTo = vm.lastAssignTo
                }
            }
            adapter.notifyDataSetChanged()
            setButtonModel(false)
        }
    }

}
