/*
 * Shows one task's details in a bottom dialog with an edit button and a cancel button. initView
 * fills the order view from the task and wires both buttons to onClick. It hides the edit button
 * for tasks that are finished or cancelled. On edit, after a permission check, the dialog closes.
 * A main task then opens AddTaskActivity in update mode, and any other task calls the toUpdate
 * callback.
 */
package com.cyterio.inspectionkit.dialog

import android.app.Activity
import android.os.Bundle
import android.view.View
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.AddTaskActivity
import com.cyterio.inspectionkit.adapter.ChooseUserAdapter
import com.cyterio.inspectionkit.databinding.FragmentDialogOrderInfoBinding
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.model.types.AuthCheckUtil
import com.cyterio.inspectionkit.model.types.OrderActionType
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.UserCache

class TaskInfoDialog(
    val activity: Activity,
    val task: TaskInfo?,
    val toUpdate: () -> Unit
) : BaseDialog(activity, R.style.SizeDialog), View.OnClickListener {
    lateinit var adapter: ChooseUserAdapter

    private lateinit var binding: FragmentDialogOrderInfoBinding

    override fun getLayoutId(): Int {
        return R.layout.fragment_dialog_order_info
    }

    override fun initView(savedInstanceState: Bundle?) {
        setBottomDialog()
        // The binding is built on the view that BaseDialog inflates from getLayoutId, so it has to
        // be set before any binding field is used below.
        binding = FragmentDialogOrderInfoBinding.bind(view)

        binding.orderView.initView(task, true)

        binding.editBtn.setOnClickListener(this)
        binding.cancelBtn.setOnClickListener(this)
        setTouch(binding.title)

        /* finished or cancelled tasks can no longer be edited */
        if (task != null && (task.finished() || task.cancelled())) {
            binding.editBtn.visibility = View.GONE
        }
    }

    fun server(): Boolean {
        // Gives false when no user is cached or the flag is null.
        return UserCache.cache.user?.isSever ?: false
    }

    override fun onClick(v: View) {
        // Taps that come too quickly after an earlier one are dropped, so a double tap cannot
        // dismiss twice or start two activities.
        if (CommUtil.isFastClick(v)) {
            return
        }
        when (v.id) {
            R.id.cancelBtn -> {
                dismiss()
            }
            R.id.editBtn -> {
                // Without the permission the method returns before dismiss, so the dialog stays
                // open.
                if (!AuthCheckUtil.checkAuth("update_order")) {
                    return
                }
                dismiss()
                // A null task takes the toUpdate branch.
                if (task!=null && task.isMainTask) {
                    AddTaskActivity.startActivity(context, OrderActionType.update.code)
                } else {
                    toUpdate()
                }
            }

        }
    }

}
