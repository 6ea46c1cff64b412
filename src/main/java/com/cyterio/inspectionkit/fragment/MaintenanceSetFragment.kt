/*
 * Shows a bottom dialog where the user picks the next maintenance date and can enter a mileage,
 * then hands the updated payload back. newInstance stores the payload and callback,
 * finishCreateView binds the layout and wires both buttons, and onResume builds the date picker
 * inside rvDate. On confirm, the selected date is formatted into the payload, the mileage is
 * parsed if entered, the callback runs and the dialog closes.
 */
package com.cyterio.inspectionkit.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.databinding.FragmentMaintenceSetBinding
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.model.MaintenancePayload
import com.cyterio.inspectionkit.utils.TimeUtil
import com.cyterio.inspectionkit.view.date.ZCTimePickerBuilder
import com.cyterio.inspectionkit.view.date.ZCTimePickerView
import java.util.Date

/**
 * 设置下次保养时间
 */
class MaintenanceSetFragment :
    BaseDialogFragment(R.layout.fragment_maintence_set),
    OnTimeSelectListener {
    /**
     * Set only through newInstance; while it is null, the confirm button does nothing.
     */
    private var payload: MaintenancePayload? = null
    private lateinit var binding: FragmentMaintenceSetBinding
    private var pvTime: ZCTimePickerView? = null

    override fun setDialog() {
        setDefaultBottomFullStyle(false)
    }

    override fun finishCreateView(state: Bundle?) {
        this.view?.let {
            binding = FragmentMaintenceSetBinding.bind(it)
        }
        initToolBar()
        setTitle("设置下次保养提醒")
        binding.apply {
            confirmBtn.delayClick {
                payload?.let { set ->
                    val time = pvTime?.getSelectDate()?.time ?: System.currentTimeMillis()
                    set.nextServiceDate = TimeUtil.formatTime3(time)
                    // Guards against formatTime3 giving an empty result; the tip asks the user to
                    // choose the next maintenance time.
                    if (set.nextServiceDate.isNullOrEmpty()) {
                        showTips("请选择下次保养时间")
                        return@let
                    } else {
                        // Blank mileage leaves the payload's existing value untouched.
                        binding.nextServiceMileage.text.let {
                            if (!it.isNullOrBlank()) {
                                // Text that is not a whole number, such as "12.5", makes toInt
                                // throw here.
                                set.nextServiceMileage = it.toString().toInt()
                            }
                        }
                        // The callback gets the same payload object, already changed in place.
                        callBack.invoke(set)
                        onBackPressed()
                    }
                }
            }
            cancelBtn.delayClick {
                onBackPressed()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The picker is built once and afterwards only re-shown, so the same picker instance is
        // reused when the dialog resumes.
        if (pvTime == null) {
            showDate()
        } else {
            pvTime?.show()
        }
    }

    private fun showDate() {
        pvTime =
            ZCTimePickerBuilder(requireContext(), this)
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setCancelText("关闭")
                .setSubmitText("确定")
                .isCyclic(true)
                .setDecorView(binding.rvDate as ViewGroup)
                .setLabel(
                    "年",
                    "月",
                    "日",
                    null,
                    null,
                    null
                )
                .isCenterLabel(false)
                .isDialog(false)//是否显示为对话框样式
                .build().apply {
                    show()
                }
    }

    override fun onBackPressed() {
        dismiss()
    }

    /**
     * Nothing happens on selection; confirm reads the date from the picker instead.
     */
    override fun onTimeSelect(
        date: Date?,
        v: View?
    ) {
    }

    companion object {
        const val ARG_PARAM1 = "param1"
        const val ARG_PARAM2 = "param2"

        @JvmStatic
        fun newInstance(
            payload: MaintenancePayload,
            call: (p: Any?) -> Unit
        ) = MaintenanceSetFragment().apply {
            this.callBack = call
            this.payload = payload
        }
    }
}
