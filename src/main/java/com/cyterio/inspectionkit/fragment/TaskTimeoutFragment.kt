/*
 * Shows a bottom dialog where the user records why a task ran past its estimated finish time, then
 * hands the result back to whoever opened it. newInstance stores the caller's callback, and
 * finishCreateView binds the view and wires the controls. Tapping the reason field opens an action
 * sheet listing the store's configured reasons plus an entry for free text, and the chosen text is
 * written into that field. Confirm reads the field and the remark, packs them into a TimeoutInfo,
 * passes it to the callback and dismisses.
 */
package com.cyterio.inspectionkit.fragment

import android.os.Bundle
import android.view.ViewGroup
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.FragmentTaskOutTimeBinding
import com.cyterio.inspectionkit.dialog.InputDialog
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.model.TimeoutInfo
import com.cyterio.inspectionkit.view.IOSAlertView
import com.cyterio.inspectionkit.view_model.AppCache

/**
 * A simple [Fragment] subclass.
 */
class TaskTimeoutFragment : BaseDialogFragment(R.layout.fragment_task_out_time) {

    /**
     * Assigned in finishCreateView from the fragment's root view, and it must be set before any
     * click handler below runs.
     */
    lateinit var binding: FragmentTaskOutTimeBinding
    override fun setDialog() {
        setDefaultBottomFullStyle(false)
    }

    override fun finishCreateView(state: Bundle?) {
        view?.let { binding = FragmentTaskOutTimeBinding.bind(it) }
        initToolBar()
        setTitle("超时原因")
        binding.let {
            // Shows the estimated finish time of the task from getTask(); if there is no task, the
            // field is left empty.
            it.finishTime.text = getTask()?.estimatedFinishTime
            it.timeoutReason.delayClick {
                showCancelTips()
            }
            it.cancelBtn.delayClick {
                onBackPressed()
            }
            it.confirmBtn.delayClick {
                // The reason is whatever text the field holds, whether chosen from the sheet or
                // typed. Whitespace-only text counts as blank and keeps the dialog open.
                val reason = binding.timeoutReason.text.toString()
                if (reason.isBlank()) {
                    showTips("请填写超时原因")
                    return@delayClick
                }
                val timeoutInfo = TimeoutInfo()
                timeoutInfo.timeoutReason = reason
                timeoutInfo.timeoutRemarks = binding.remark.text.toString()
                // The callback receives the info typed as Any?. Only the reason is required, so
                // the remark may be an empty string.
                callBack(timeoutInfo)
                dismiss()
            }
        }
    }

    private fun showCancelTips() {
        val storeConfig = AppCache.get().getStoreConfig()
        // With no store config or no reason list, an empty list is used, so the sheet offers only
        // the add entry.
        val predefinedOrderTimeoutReasons =
            storeConfig?.predefinedOrderTimeoutReasons ?: mutableListOf()
        IOSAlertView.Builder()
            .setStyle(IOSAlertView.Style.ActionSheet)
            .setContext(requireContext())
            .setDecorView(binding.root as ViewGroup)
            .setDestructive("添加")
            .setOthers(predefinedOrderTimeoutReasons.toTypedArray())
            .setTitle(null)
            .setCancelText("关闭")
            .setMessage(null)
            .setOnItemClickListener { _, position ->
                if (position < 0) return@setOnItemClickListener
                // Positions below the list size pick a predefined reason by index. With three
                // reasons, for example, positions 0–2 fill the field, and any position from 3 up
                // opens the input dialog for custom text.
                if (position < predefinedOrderTimeoutReasons.size) {
                    // 选择预定义超时原因
                    binding.timeoutReason.setText(predefinedOrderTimeoutReasons[position])
                } else {
                    // 自定义
                    InputDialog(requireActivity(), "超时原因", "") {
                        binding.timeoutReason.setText(it)
                    }.show()
                }
            }
            .build()
            .show()
    }

    /**
     * Closing this way never calls the callback, so the caller gets no TimeoutInfo.
     */
    override fun onBackPressed() {
        dismiss()
    }

    companion object {
        const val ARG_PARAM1 = "param1"
        const val ARG_PARAM2 = "param2"

        @JvmStatic
        fun newInstance(call:(Any?)->Unit): TaskTimeoutFragment {
            val fragment = TaskTimeoutFragment()
            // The callback lives only on this instance and is not stored in the arguments Bundle.
            fragment.callBack = call
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
