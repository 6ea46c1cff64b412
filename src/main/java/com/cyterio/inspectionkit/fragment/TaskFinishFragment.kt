/*
 * Runs the finish-and-deliver step of a task: it reads timeout info from its arguments, fills the
 * car header from the task and hosts a Compose screen backed by TaskFinishedViewMode. Loading
 * starts with getTaskFinishedData for the task number. The confirm button validates through the
 * view model, asks for confirmation, then calls readyFinished. When taskFinished emits true, the
 * fragment closes its own activity and the delivery and detail screens, then posts a task-finished
 * event.
 */
package com.cyterio.inspectionkit.fragment

import android.os.Bundle
import android.view.View

import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.composeUI.screen.TaskFinishedScreen
import com.cyterio.inspectionkit.databinding.FragmentTaskFinishBinding
import com.cyterio.inspectionkit.ktx.delayClick
import com.cyterio.inspectionkit.model.TimeoutInfo
import com.cyterio.inspectionkit.view_model.TaskFinishedViewMode
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBus
import com.cyterio.inspectionkit.utils.AppManager
import com.cyterio.inspectionkit.activity.DeliveryCheckActivity
import com.cyterio.inspectionkit.activity.DeliveryReportActivity
import com.cyterio.inspectionkit.activity.TaskDetailActivity

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

public class TaskFinishFragment : BaseFragment<FragmentTaskFinishBinding>() {
    /**
     * Built lazily on first use and scoped to this fragment, so timeout info set here stays
     * available to later view model calls.
     */
    private val taskVM: TaskFinishedViewMode by lazy {
        ViewModelProvider(this).get(TaskFinishedViewMode::class.java)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_task_finish
    }

    override fun finishCreateView(state: Bundle?) {
        arguments?.apply {
            // Without arguments, timeoutInfo keeps whatever the view model already holds.
            taskVM.timeoutInfo = getParcelable<TimeoutInfo>(ARG_PARAM1)
        }

        initToolBar()
        setTitle("完工交车")

        binding.scrollView.setOnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
            val dy = scrollY - oldScrollY
            binding.confirmBtn.apply {
                if (dy > 10) {
                    if (visibility == View.VISIBLE) {
                        hideWithAnim()
                    }
                } else if (dy < -10) {
                    if (visibility != View.VISIBLE) {
                        showWithAnim()
                    }
                }
            }
        }


        initFaultView()


        binding.carInfo?.llServer?.isVisible = false
        task?.apply {
            // Avoids repeating the brand: brand "Acme" with model "S1" gives "AcmeS1", while a
            // model "Acme S1" that already contains the brand is used alone.
            val carName =
                if (vehicleModel?.contains("$vehicleBrandName") == true) vehicleModel else "$vehicleBrandName$vehicleModel"
            binding.carInfo?.apply {
                this.carName.text = carName
                carNumber.text = licensePlateNo
                Glide.with(requireActivity()).load(vehicleImageUrl)
                    .placeholder(R.mipmap.icon_default_car).into(ivImage)
            }
        }

        // A null task sends the text "null" as the task number.
        taskVM.getTaskFinishedData("${task?.taskNo}")


        lifecycleScope.launch {
            // The collection is tied to the fragment's lifecycle; false values are ignored, and a
            // newer value cancels handling of an older one.
            taskVM.taskFinished.collectLatest {
                if (it) {
                    // The screens are closed first, and the event is posted last, so listeners
                    // hear of completion only after this flow's activities are closed.
                    requireActivity().finish()
                    AppManager.get().finishActivity(DeliveryReportActivity::class.java)
                    AppManager.get().finishActivity(DeliveryCheckActivity::class.java)
                    AppManager.get().finishActivity(TaskDetailActivity::class.java)
                    RxBus.getDefault().post(EventType.TYPE_TASK_FINISHED)
                }
            }
        }

        binding.confirmBtn.delayClick {
            // A non-null message blocks completion and is shown as a tip; only a null result leads
            // to the confirmation dialog.
            val error = taskVM.finishValidationError()
            if (error != null) {
                showTips(error)
                return@delayClick
            }
            showAlert("即将完工交车并将报告推送给车主，确定要交车吗？", "确定") {
                taskVM.readyFinished()
            }
        }
    }

    private fun initFaultView() {
        binding.composeView.setContent {
            TaskFinishedScreen(taskVM)
        }
    }

    companion object {
        const val ARG_PARAM1 = "param"

        @JvmStatic
        @JvmName("newInstance")
        fun newInstance(param: Bundle) =
            TaskFinishFragment().apply {
                arguments = param
            }
    }
}
