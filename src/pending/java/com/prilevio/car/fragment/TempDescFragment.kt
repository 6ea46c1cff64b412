/*
 * Shows the chosen template name and, when the start button is pressed, opens the inspection
 * screen matching that name. A name that matches none of the three branches makes the button do
 * nothing.
 */
package com.prilevio.car.fragment

import android.os.Bundle
import com.prilevio.car.R
import com.prilevio.car.activity.DiagnosticJobsActivity
import com.prilevio.car.activity.NormalInspectActivity
import com.prilevio.car.activity.TemplateInspectActivity
import com.prilevio.car.model.TaskInfo
import com.prilevio.car.utils.UserCache
import kotlinx.android.synthetic.main.fragment_temp_desccription.*

/**
 * 检测标准
 */
class TempDescFragment : LazyFragment() {
    companion object {
        /**
         * These argument keys are shared by newInstance and finishCreateView.
         */
        val param1 = "templateType"
        val param2 = "task"
        fun newInstance(type: String, task: TaskInfo?): TempDescFragment {
            val fragment = TempDescFragment()
            val args = Bundle()
            args.putString(param1, type)
            args.putParcelable(param2, task)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_temp_desccription
    }

    override fun finishCreateView(state: Bundle?) {
        val type = arguments?.getString(param1)
        val task = arguments?.getParcelable<TaskInfo>(param2)
        tempName.text = type
        startBtn.setOnClickListener {
            when (type) {
                "全车精检" -> {
                    NormalInspectActivity.startActivity(task, mActivity)
                }
                "空调检测" -> {
                    // This branch needs a category cached under the same name. If none is cached,
                    // the button does nothing.
                    val category = UserCache.getInstance().getCategory(type)
                    category?.apply { TemplateInspectActivity.startActivity(task, this, mActivity) }
                }
                "诊断反馈" -> DiagnosticJobsActivity.startActivity(task?.taskNo, mActivity)
            }

        }
    }


}
