/*
 * Shows the detail page of one service record. The record arrives either as a parcelled
 * ServiceDetail in the arguments, which is pushed straight into the view models, or it is queried
 * in onResume; the query result then goes through the recorder observer, which does the same
 * seeding. A Compose screen reads the history, plan and task view models and reports user actions
 * back through OrderDetailCallbacks and three method references. Those actions open activities,
 * dialogs or other record pages. The taskNo and entryParams fields are shared across these steps,
 * and AppCache carries task info and sampling status to the activities that are started.
 */
package com.cyterio.inspectionkit.fragment

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.DeliveryCheckActivity
import com.cyterio.inspectionkit.activity.DeliveryReportActivity
import com.cyterio.inspectionkit.activity.HistoryReportActivity
import com.cyterio.inspectionkit.activity.MediaAlbumsActivity
import com.cyterio.inspectionkit.activity.OldIssueActivity
import com.cyterio.inspectionkit.activity.ProductActivity
import com.cyterio.inspectionkit.activity.ServiceRecordActivity
import com.cyterio.inspectionkit.activity.ShareQrCodeActivity
import com.cyterio.inspectionkit.activity.TaskDetailActivity
import com.cyterio.inspectionkit.activity.TaskMediaCacheActivity
import com.cyterio.inspectionkit.activity.TaskProcessActivity
import com.cyterio.inspectionkit.composeUI.quotation.ui.QuotationComposeActivity
import com.cyterio.inspectionkit.composeUI.screen.OrderDetailCallbacks
import com.cyterio.inspectionkit.composeUI.screen.OrderHistoryDetailScreen
import com.cyterio.inspectionkit.databinding.FragmentHistoryDetailBinding
import com.cyterio.inspectionkit.dialog.RollbackOrderDialog
import com.cyterio.inspectionkit.dialog.TaskInfoDialog
import com.cyterio.inspectionkit.gates.EulerFeatureGates
import com.cyterio.inspectionkit.interfaces.PermissionCheckListener
import com.cyterio.inspectionkit.model.ServiceDetail
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.model.params.ServiceRecordEntryParams
import com.cyterio.inspectionkit.model.types.AuthCheckUtil
import com.cyterio.inspectionkit.model.types.OrderActionType
import com.cyterio.inspectionkit.permission.PermissionUtil
import com.cyterio.inspectionkit.utils.AppManager
import com.cyterio.inspectionkit.utils.CommUtil
import com.cyterio.inspectionkit.utils.TimeUtil
import com.cyterio.inspectionkit.utils.UserCache
import com.cyterio.inspectionkit.view_model.AppCache
import com.cyterio.inspectionkit.view_model.HistoryReportViewModel
import com.cyterio.inspectionkit.view_model.MaintenancePlanDetailViewModel
import com.cyterio.inspectionkit.view_model.TaskDetailViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

class OrderDetailFragment : BaseImgFragment() {

    companion object {
        /**
         * The same bundle key is used to read the incoming record and to pass a record when
         * navigating to another record page.
         */
        val kRecord = "recordBean"
    }

    private lateinit var binding: FragmentHistoryDetailBinding
    /**
     * Starts empty and is taken from entry params. It is then replaced by the passed record's
     * taskNo, or by the first queried record's taskNo; task process, rollback, child tasks and
     * sampling status all read it.
     */
    private var taskNo: String = ""
    /**
     * The default instance lets onResume run its checks even when no arguments were given.
     */
    private var entryParams: ServiceRecordEntryParams = ServiceRecordEntryParams()

    /**
     * Each view model is scoped to this fragment and is created lazily on first access.
     */
    private val taskVM by lazy {
        ViewModelProvider(this)[TaskDetailViewModel::class.java]
    }
    private val historyVM by lazy {
        ViewModelProvider(this)[HistoryReportViewModel::class.java]
    }
    private val planVM by lazy {
        ViewModelProvider(this)[MaintenancePlanDetailViewModel::class.java]
    }

    /**
     * The three flags are evaluated once, when the fragment instance is constructed, so later
     * permission or gate changes are not picked up. The lambdas read the view models only when
     * they are invoked.
     */
    private val callBacks = OrderDetailCallbacks(
        isQuotationEnabled = EulerFeatureGates.quotationEnabled(),
        hasServiceRecordPermission = AuthCheckUtil.checkAuth("service_records"),
        hasDialPermission = UserCache.getCache().user?.permissions?.dialCustomer ?: false,
        onShowMediaTips = { hint ->
            AppCache.get().setTask(taskVM.task)
            if (hint == "本地图库") {
                TaskMediaCacheActivity.startActivity(mContext)
            } else if (hint == "媒体图库") {
                MediaAlbumsActivity.startActivity(mContext)
            }
        },
        onOldIssue = {
            OldIssueActivity.startActivity(mContext, historyVM.taskRecord?.pendingIssuesV2)
        },
        onShareQrCode = {
            ShareQrCodeActivity.startActivity(taskVM.task, 0, mContext)
        },
        onQuotation = {
            val task = TaskInfo.mapRecordToTask(historyVM.taskRecord)
            QuotationComposeActivity.startActivity(
                mContext,
                task?.taskNo,
                task?.orderNo,
                task?.settlementStatus ?: 0,
            )
        },
        onQuotationForm = {
            val task = TaskInfo.mapRecordToTask(historyVM.taskRecord)
            QuotationComposeActivity.startActivity(
                mContext,
                task?.taskNo,
                task?.orderNo,
                task?.settlementStatus ?: 0,
                false,
                true,
            )
        },
        onSettlementForm = {
            val task = TaskInfo.mapRecordToTask(historyVM.taskRecord)
            QuotationComposeActivity.startActivity(
                mContext,
                task?.taskNo,
                task?.orderNo,
                task?.settlementStatus ?: 0,
                true,
                true,
            )
        },
        onCallPhone = { phone ->
            PermissionUtil.checkPermission(
                AppManager.get().currentActivity(),
                PermissionUtil.TYPE_PHONE,
                object : PermissionCheckListener {
                    // The call is placed only on grant; a denial does nothing here.
                    override fun onGranted() {
                        CommUtil.callPhone(phone, mContext)
                    }
                },
            )
        },
        onDetailBtn = {
            val task = TaskInfo.mapRecordToTask(historyVM.taskRecord)
            TaskInfoDialog(AppManager.get().currentActivity()!!, task) {
                // The dialog's callback opens child order creation with viewType set to the update
                // code.
                val bundle = Bundle().apply {
                    putString("viewType", OrderActionType.update.code)
                }
                customNavigate(R.id.childOrderCreation, bundle)
            }.show()
        },
        // OrderDetailCallbacks has no report slot: the screen's report section opens the record's
        // reports through handleReportClick.
        // onReportClick = {
            // historyVM.taskRecord?.reportType = "all"
            // HistoryReportActivity.startActivity(historyVM.taskRecord, mContext)
        // },
        onCopyValue = { CommUtil.copyValue(it) },
        onProduct = {
            historyVM.taskRecord?.taskNo
                ?.takeIf { no -> no.isNotBlank() }
                ?.let { no -> ProductActivity.startProductList(mContext, no, true) }
        },
        onTaskProcess = {
            TaskProcessActivity.startActivity(taskNo, mContext)
        },
        onRollback = {
            historyVM.checkRollbackOrder(historyVM.taskRecord?.orderNo)
        },
        onShowTips = { tips -> showTips(tips) },
    )

    /**
     * The gate is read on every access, not cached.
     */
    val samplingEnabled: Boolean
        get() = EulerFeatureGates.samplingCheckEnabled()

    override fun finishCreateView(state: Bundle?) {
        // binding is assigned only when the view exists; initSubjectAndMaintenance needs it to be
        // set, or lateinit access throws.
        view?.let {
            binding = FragmentHistoryDetailBinding.bind(it)
            binding.fragment = this
            initToolBar()
            setTitle("记录详情")
        }

        arguments?.let {
            // Parcelled params are read first; a parcelled record then overrides both entryParams
            // and taskNo.
            entryParams = it.getParcelable<ServiceRecordEntryParams>("service_record_entry_params") ?: entryParams
            taskNo = entryParams.taskNo.orEmpty()
            it.getParcelable<ServiceDetail>(kRecord)?.let { recorder ->
                entryParams = ServiceRecordEntryParams.from(recorder)
                taskNo = recorder.taskNo.orEmpty()
                updateServiceRecordAiPageContext(recorder.taskNo, recorder.orderNo)
                historyVM.setTaskRecorder(recorder, samplingEnabled)
                // A directly passed record has no sibling list, so an empty list is given with the
                // record as current.
                historyVM.setRecordersAfter(listOf(), recorder)
                taskVM._productState.value = recorder.productReferrals?.size ?: 0
                if (recorder.hasChildRecords) {
                    taskVM.getChildTask(taskNo)
                }

                // The brand logo comes from params that were just rebuilt from this record.
                TaskInfo.mapRecordToTask(recorder, entryParams.vehicleBrandLogo)?.let { task ->
                    initVehicle(task)
                }
                planVM.fetchByOrder(recorder.orderNo)
            }
        }

        initSubjectAndMaintenance()
        // Status 0 in deliveryButtonAction triggers beginDelivery; a non-blank scene type emitted
        // here opens the delivery check and records sampling status 1 for taskNo. Blank emissions
        // are ignored.
        lifecycleScope.launch {
            taskVM.beginDelivery.collectLatest {
                if (it.isNotBlank()) {
                    AppCache.get().setTaskInfo(taskVM.task)
                    DeliveryCheckActivity.startActivity(mActivity, it)
                    AppCache.get().setSamplingStatus(taskNo, 1)
                }
            }
        }
        historyVM.code.observe(viewLifecycleOwner) {
            if (it == "success") {
                // The value is cleared before the alert, so a re-delivered "success" does not show
                // the alert again.
                historyVM.code.value = ""
                showAlert("返单成功，是否跳转到订单详情？", "确认跳转", "暂不跳转") {
                    TaskDetailActivity.startActivity(mActivity, taskVM.task)
                    // After jumping to the task detail, ServiceRecordActivity is closed.
                    AppManager.get().finishActivity(ServiceRecordActivity::class.java)
                }
            }
        }
        historyVM.recorder.observe(this) { record ->
            val list = record?.serviceRecords.orEmpty()
            // Only the first record of the query result becomes current; an empty result changes
            // nothing.
            list.firstOrNull()?.let { recorder ->
                historyVM.setTaskRecorder(recorder, samplingEnabled)
                historyVM.setRecordersAfter(list, recorder)
                taskVM._productState.value = recorder.productReferrals?.size ?: 0
                /**
                 * A null taskNo is normalised to empty on the record itself as well as in the
                 * field.
                 */
                recorder.taskNo = recorder.taskNo ?: ""
                taskNo = recorder.taskNo ?: ""
                updateServiceRecordAiPageContext(recorder.taskNo, recorder.orderNo)
                if (recorder.hasChildRecords) {
                    taskVM.getChildTask(recorder.taskNo ?: "")
                }

                TaskInfo.mapRecordToTask(recorder, record?.vehicleInfo?.vehicleBrandLogo)?.let { task ->
                    task.vehicleImageUrl = entryParams.vehicleImageUrl
                    initVehicle(task)
                }
                planVM.fetchByOrder(recorder.orderNo)
            }
        }
        historyVM.checkRollback.observe(this@OrderDetailFragment) {
            // Null means no answer yet. True asks for a reason and rolls back taskNo; false shows
            // a tip.
            if (it == null) return@observe
            if (it) {
                RollbackOrderDialog(requireActivity()) { reason ->
                    historyVM.rollbackOrder(taskNo, reason!!)
                }.show()
            } else {
                showTips("当前订单无法返单，请联系管理员后台操作")
            }
        }
    }

    /**
     * 用 Compose 展示记录详情页。
     */
    private fun initSubjectAndMaintenance() {
        binding.compose.setContent {
            OrderHistoryDetailScreen(
                historyVM,
                planVM,
                taskVM,
                callBacks,
                ::openChildRecord,
                ::openHistoryRecord,
                ::handleReportClick,
            )
        }
    }

    private fun openChildRecord(task: TaskInfo) {
        val bundle = Bundle().apply {
            // The task is mapped back to a ServiceDetail so the target page can read it under
            // kRecord; taskNo is also passed separately.
            putParcelable(kRecord, ServiceDetail.mapTaskToRecord(task))
            putString("taskNo", task.taskNo)
        }
        customNavigate(R.id.otherRecord, bundle)
    }

    private fun openHistoryRecord(record: ServiceDetail) {
        val bundle = Bundle().apply {
            // This mutates the caller's record, copying the entry vehicle images onto it before it
            // is parcelled.
            record.vehicleBrandLogo = entryParams.vehicleBrandLogo
            record.vehicleImageUrl = entryParams.vehicleImageUrl
            putParcelable(kRecord, record)
        }
        customNavigate(R.id.otherRecord, bundle)
    }

    override fun onResume() {
        super.onResume()
        // Once a record is loaded, either from arguments or from an earlier query, resuming does
        // not query again.
        if (historyVM.taskRecord != null) {
            return
        }

        // A lookup by record id takes precedence over the list query.
        if (entryParams.shouldQueryByRecordId) {
            historyVM.getRecorderById(entryParams.serviceRecordId)
            return
        }

        if (entryParams.canQueryRecordList) {
            // The query uses VIN and plate, with null values sent as empty strings. Its end time
            // is the parsed recordListEndAt value minus 1000, formatted back to a string.
            val time = TimeUtil.parseTime(entryParams.recordListEndAt)
            historyVM.getRecorder(
                entryParams.vin.orEmpty(),
                entryParams.licensePlateNo.orEmpty(),
                entryParams.isMainTask,
                TimeUtil.format_Time(time - 1000)
            )
        }
    }

    private fun initVehicle(task: TaskInfo) {
        // The task is set first, so the observer below compares against this task's status.
        taskVM.setTask(task)
        updateServiceRecordAiPageContext(task.taskNo, task.orderNo)

        if (samplingEnabled) {
            // AppCache is seeded with the task's own status before observing, so the first
            // emission matches and is skipped. Later changes, such as the 1 set after a delivery
            // starts, update both the history view model and the task.
            AppCache.get().setSamplingStatus(taskNo, task.samplingCheckStatus)
            AppCache.get().getSamplingStatus(taskNo).observe(this) {
                if (it != null && it != taskVM.task.samplingCheckStatus) {
                    historyVM.updateSamplingStatus(it)
                    taskVM.task.samplingCheckStatus = it
                }
            }
        }
    }

    private fun deliveryButtonAction(status: Int?, sceneType: String) {
        // Null or unlisted statuses do nothing. Status 0 starts delivery through the view model,
        // whose result comes back through the beginDelivery flow.
        when (status) {
            0 -> taskVM.beginDelivery(taskNo, sceneType)

            1 -> {
                AppCache.get().setTaskInfo(taskVM.task)
                DeliveryCheckActivity.startActivity(requireActivity(), sceneType)
            }
            2 -> {
                AppCache.get().setTaskInfo(taskVM.task)
                DeliveryReportActivity.startActivity(requireActivity(), sceneType)
            }
        }
    }

    /**
     * 抽检类型走交车检查流程（需权限），其余类型打开历史报告。
     */
    private fun handleReportClick(type: String) {
        val taskRecord = historyVM.taskRecord
        if (type == "samplingCheck") {
            // Without pre_sampling_check the click is ignored silently.
            if (AuthCheckUtil.checkAuth("pre_sampling_check").not()) {
                return
            }
            deliveryButtonAction(taskRecord?.samplingCheckStatus, "sampling_check")
            return
        }
        // When taskRecord is null, no report type is set, but the activity is still started with
        // null.
        taskRecord?.reportType = type
        HistoryReportActivity.startActivity(taskRecord, mActivity)
    }

    private fun updateServiceRecordAiPageContext(taskNo: String?, orderNo: String?) {
        (activity as? ServiceRecordActivity)?.updateAiPageContext(taskNo, orderNo)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_history_detail
    }
}
