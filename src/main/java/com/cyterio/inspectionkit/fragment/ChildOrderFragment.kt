/*
 * Hosts a Compose screen for creating or updating a child order under the current parent task,
 * sharing an activity-scoped OrderViewModel with other screens. finishCreateView sets the mode
 * from the "viewType" argument, fills the view model from the parent task and routes screen
 * actions to readyCreate. readyCreate checks the request against store-configured required fields
 * before submitting. Results return through two view-model streams: a created child updates the
 * parent and navigates to the main task, while an update pops back. onDetach clears both streams
 * and resets the view model.
 */
package com.cyterio.inspectionkit.fragment

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.composeUI.screen.creation.ChildOrderCreationScreen
import com.cyterio.inspectionkit.model.OrderField
import com.cyterio.inspectionkit.model.types.OrderActionType
import com.cyterio.inspectionkit.model.ui.OrderAction
import com.cyterio.inspectionkit.rxbus.EventType
import com.cyterio.inspectionkit.rxbus.RxBus
import com.cyterio.inspectionkit.view_model.AppCache
import com.cyterio.inspectionkit.view_model.OrderViewModel
import com.cyterio.inspectionkit.view_model.StoreViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

class ChildOrderFragment : BaseComposeFragment() {

    /**
     * Scoped to the activity, so results stored here outlive this fragment and would replay to a
     * later instance unless onDetach clears them.
     */
    private val viewModel by lazy {
        ViewModelProvider(requireActivity())[OrderViewModel::class.java]
    }

    private lateinit var storeVM: StoreViewModel

    /**
     * Read once when the fragment is constructed; null if any link in the config chain is missing,
     * and then every config-driven required check in readyCreate is skipped.
     */
    private val appFields: OrderField? = AppCache.get().storeConfig?.app?.orderFlow?.fields

    private var orderTypeArray = arrayOf("basic", "repair", "full")

    override fun finishCreateView(state: Bundle?) {
        initToolBar()
        setTitle("创建子订单")

        storeVM = ViewModelProvider(this)[StoreViewModel::class.java]
        storeVM.fetchOrderTags()
        storeVM.fetchServers()

        val viewType = arguments?.getString(kType)
        // readyCreate later branches on this mode to choose between update and create.
        viewModel.viewType = OrderActionType.from(viewType)
        viewModel.fullView(getTask())

        composeView.setContent {
            ChildOrderCreationScreen(viewModel) {
                when (it) {
                    OrderAction.OnBack -> onBackPressed()
                    OrderAction.PreviewOrder -> readyCreate()
                    OrderAction.UpdateOrder -> {
                        readyCreate()
                    }
                    else -> {}
                }
            }
        }

        // Only a non-null result acts; the parent task takes the child's tags plus the main
        // order's detail and numbers, then travels to the main-task screen as a Parcelable under
        // the "taskNo" key.
        viewModel.childOrderCreated.observe(this) {
            if (it != null) {
                val parent = getTask()
                if (parent != null) {
                    parent.hasChildTasks = true
                    parent.isMainTask = true
                    parent.tags += it.task.tags
                    parent.orderDetail = it.orderDetail
                    parent.taskNo = it.mainTaskNo
                    parent.orderNo = it.mainOrderNo

                    val bundle = Bundle()
                    bundle.putParcelable("taskNo", parent)
                    actionNavigate(R.id.topTo_mainTask, bundle)
                }
                RxBus.getDefault().post(EventType.TYPE_ORDER_SUCCESS)
            }
        }

        lifecycleScope.launch {
            viewModel.childOrderUpdated.collectLatest {
                // An empty string is the cleared value written in onDetach, so only a real update
                // result pops the back stack.
                if (it.isNotEmpty()) findNavController().popBackStack()
            }
        }
    }

    private fun readyCreate() {
        val state = viewModel.orderUIState.value
        val request = viewModel.fillChildOrderRequest()
        // Child orders are always submitted with the first type, "basic".
        request.orderType = orderTypeArray[0]

        if(appFields?.requiredTag() == true && request.tags.isNullOrEmpty()) {
            showTips("请选择业务类型")
            return
        }
        if (request.source == null) {
            showTips("请选择服务顾问")
            return
        }
        if(appFields?.estimatedFinishTime?.required == true && request.estimatedFinishTime.isNullOrEmpty()) {
            showTips("请选择预计交车时间")
            return
        }

        // Falls back to the subjects shown on screen, so the required check below fails only when
        // both the request and the screen have none.
        @Suppress("KotlinConstantConditions")
        if (request.detail.serviceSubjects.isNullOrEmpty()) {
            request.detail.serviceSubjects = state.serviceInfo.showSubjects
        }
        if(appFields?.serviceSubjects?.required == true && request.detail.serviceSubjects.isNullOrEmpty()) {
            showTips("请添加服务项目")
            return
        }
        // A reason is required whenever the delivery time was changed, whatever the store config
        // says.
        if(state.deliverySection.updatedFinishedTime) {
            if (request.estimatedFinishTimeUpdateReason.isNullOrEmpty()) {
                showTips("请填写修改交车时间原因")
                return
            }
        }
        if(appFields?.remark?.required == true && request.remark.isNullOrEmpty()) {
            showTips("请输入订单备注")
            return
        }
        if(viewModel.viewType == OrderActionType.update) {
            viewModel.updateChildOrder(getTask()?.orderNo, request)
        } else {
            viewModel.createChildOrder(getTask()?.orderNo, request)
        }
    }

    override fun onDetach() {
        // Cleared before the reset so the next observer of the shared view model doesn't act on
        // this visit's result.
        viewModel.childOrderCreated.value = null
        viewModel.childOrderUpdated.value = ""
        viewModel.reset()
        super.onDetach()
    }

    companion object {
        const val kType = "viewType"
    }
}
