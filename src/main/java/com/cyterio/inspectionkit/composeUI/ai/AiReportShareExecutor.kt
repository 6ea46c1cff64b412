/*
 * Runs an AI-assistant share action for one activity. It fetches the order's service record, takes
 * the channel and target from the action or from a dialog, then sends the report by SMS or through
 * the activity's ReportShareViewModel. Each request is a coroutine on the activity's
 * lifecycleScope, recorded per activity so that repeat taps are ignored while it is active. An
 * AiShareRequestGuard built at the start checks that the activity is resumed and that the AI
 * context and account generation are unchanged. Stopping the activity, or a change to either
 * value, cancels both the guard and the job, and each later step rechecks the guard.
 */
package com.cyterio.inspectionkit.composeUI.ai

import android.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.gson.JsonObject
import com.cyterio.inspectionkit.composeUI.message.widgets.ClientAction
import com.cyterio.inspectionkit.model.ServiceDetail
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.network.ai.AiContextManager
import com.cyterio.inspectionkit.sharing.ReportShareChannel
import com.cyterio.inspectionkit.sharing.ReportShareEvent
import com.cyterio.inspectionkit.sharing.ReportShareRequest
import com.cyterio.inspectionkit.sharing.ReportShareTarget
import com.cyterio.inspectionkit.sharing.ReportShareViewModel
import com.cyterio.inspectionkit.utils.EnvTypeId
import com.cyterio.inspectionkit.utils.EnvUtil
import com.cyterio.inspectionkit.utils.ToastUtil
import com.cyterio.inspectionkit.wxapi.WXShare
import java.util.WeakHashMap
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

object AiReportShareExecutor {
    private val api by lazy {
        RetrofitClient.instance.create(ApiService::class.java)
    }
    /**
     * Keys are weak, so a destroyed activity can drop out without an explicit removal. An entry
     * only blocks new requests while its Job is still active.
     */
    private val pending = WeakHashMap<AppCompatActivity, Job>()

    fun execute(activity: AppCompatActivity, action: ClientAction) {
        if (pending[activity]?.isActive == true) return
        val accountGeneration = AiContextManager.accountGeneration.value
        val requestContext = AiContextManager.activeContext.value
        // The guard compares against values captured now, so any later context or account switch
        // invalidates it. The context must also be owned by this exact activity instance, compared
        // by reference.
        val guard = AiShareRequestGuard { activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) && requestContext?.owner === activity && requestContext == AiContextManager.activeContext.value && accountGeneration == AiContextManager.accountGeneration.value }
        if (!guard.isValid()) return
        // Sampling-check reports are rejected before any network call.
        if (action.reportType == "sampling_check") {
            ToastUtil.showShort("当前分享接口暂不支持抽检报告")
            return
        }
        // A null or blank order number ends the request silently, with no toast.
        val orderNo = action.orderNo?.takeIf { it.isNotBlank() } ?: return
        pending[activity] = activity.lifecycleScope.launch {
            // 记录专属 Job：Activity 切换/退出只取消本流程，不波及其它 AI 页面。
            val job = coroutineContext.job
            val lifecycleObserver = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_STOP) {
                    guard.cancel(); job.cancel()
                }
            }
            activity.lifecycle.addObserver(lifecycleObserver)
            // UNDISPATCHED starts collecting before the fetch begins. The first collected value is
            // compared too, so a change between the snapshot and this point cancels immediately.
            val accountJob = launch(start = CoroutineStart.UNDISPATCHED) {
                AiContextManager.accountGeneration.collect { if (it != accountGeneration) { guard.cancel(); job.cancel() } }
            }
            val contextJob = launch(start = CoroutineStart.UNDISPATCHED) {
                AiContextManager.activeContext.collect { if (it != requestContext) { guard.cancel(); job.cancel() } }
            }
            try {
                // Only the first 20 records of the order are searched. The record must also match
                // the action's reportNo.
                val base = api.fetchRecorder(mapOf("order_no" to orderNo, "offset" to "0", "limit" to "20"))
                if (!guard.isValid()) return@launch
                if (!base.success()) throw IllegalStateException(base.message ?: "获取报告信息失败")
                val record = base.response?.firstOrNull { it.orderNo == orderNo && it.reportNo == action.reportNo }
                if (record == null || record.taskNo.isNullOrBlank()) {
                    ToastUtil.showShort("未找到该工单对应的服务记录")
                    return@launch
                }
                dispatch(activity, action, record, guard)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                if (guard.isValid()) ToastUtil.showShort(e.message.takeUnless { it.isNullOrBlank() } ?: "获取报告信息失败")
            } finally {
                // 正常/异常/取消都释放本次请求；只有仍是当前 Job 才能删自己的映射，
                // 避免离开页面后的晚到 finally 清掉同 Activity 上新请求的互斥标记。
                guard.cancel(); accountJob.cancel(); contextJob.cancel(); activity.lifecycle.removeObserver(lifecycleObserver)
                if (pending[activity] === job) pending.remove(activity)
            }
        }
    }

    /**
     * Uses the action's method and target directly when both are non-blank. Otherwise it offers
     * WeChat and WeCom choices only when those apps are available, and SMS to the owner is always
     * offered.
     */
    private suspend fun dispatch(activity: AppCompatActivity, action: ClientAction, record: ServiceDetail, guard: AiShareRequestGuard) {
        if (!guard.isValid()) return
        val method = action.method
        val target = action.target
        if (!method.isNullOrBlank() && !target.isNullOrBlank()) {
            fire(activity, action, record, method, target, guard)
            return
        }
        val choices = mutableListOf<Choice>()
        if (WXShare.getInstance().isWeixinAvailable()) {
            choices += Choice("微信分享给车主", "wechat", "customer")
            choices += Choice("微信分享给服务顾问", "wechat", "sa")
        }
        if (WXShare.getInstance().isWeWorkAvailable()) {
            choices += Choice("企业微信分享给车主", "wework", "customer")
            choices += Choice("企业微信分享给服务顾问", "wework", "sa")
        }
        choices += Choice("短信分享给车主", "sms", "customer")
        var dialog: AlertDialog? = null
        // Suspends until an item click resumes with the chosen entry, or a dismissal (including
        // the Cancel button) resumes with null. The isActive checks stop a second resume, because
        // an item click also dismisses. The finally block closes the dialog if the coroutine is
        // cancelled while it is showing.
        val selected = try {
            suspendCancellableCoroutine { cont ->
            // 记录 dialog，使 Activity 切换/取消作用域时能主动清理，避免弹窗泄漏到后台。
            dialog = AlertDialog.Builder(activity)
                .setTitle("分享报告")
                .setItems(choices.map { it.label }.toTypedArray()) { _, index ->
                    if (cont.isActive) cont.resume(choices.getOrNull(index))
                }
                .setNegativeButton("取消", null)
                .setOnDismissListener { if (cont.isActive) cont.resume(null) }
                .show()
            }
        } finally { dialog?.dismiss() }
        // The guard is checked again because the dialog may have stayed open while the context
        // changed.
        if (selected != null && guard.isValid()) fire(activity, action, record, selected.method, selected.target, guard)
    }

    private suspend fun fire(activity: AppCompatActivity, action: ClientAction, record: ServiceDetail, method: String, target: String, guard: AiShareRequestGuard) {
        if (!guard.isValid()) return
        when (method) {
            "sms" -> {
                // Only 11-digit numbers starting with 1 pass. For example, "13800138000" is
                // accepted, while "+8613800138000" becomes null.
                val mobile = record.customerMobile?.takeIf { it.matches(Regex("^1\\d{10}$")) }
                // SMS only goes to the customer, so an "sa" target gets the same missing-number
                // toast.
                if (target != "customer" || mobile == null) {
                    ToastUtil.showShort("未找到可用的客户手机号")
                    return
                }
                val body = JsonObject().apply {
                    addProperty("mobile", mobile); addProperty("reportNo", action.reportNo)
                    // The environment tag always comes from the Production config, whatever
                    // environment is current.
                    addProperty("shareToken", ""); addProperty("envTag", EnvUtil.getEnvConfig(EnvTypeId.Production).tag)
                }
                val base = api.shareReportBySms(body)
                if (guard.isValid()) ToastUtil.showShort(if (base.success()) "已发送" else base.message ?: "发送失败")
            }
            "wechat", "wework" -> {
                val channel = if (method == "wework") ReportShareChannel.WECOM else ReportShareChannel.WEIXIN
                // "sa" maps to the service agent. Any other target value maps to the customer.
                val target = if (target == "sa") ReportShareTarget.SERVICE_AGENT else ReportShareTarget.CUSTOMER
                val viewModel = ViewModelProvider(activity)[ReportShareViewModel::class.java]
                coroutineScope {
                    // The event subscription starts before share is called, so an event emitted
                    // during the call is not missed.
                    val event = async(start = CoroutineStart.UNDISPATCHED) { viewModel.events.first() }
                    val job = viewModel.share(ReportShareRequest(
                        taskNo = record.taskNo.orEmpty(), orderNo = action.orderNo, licensePlateNo = action.licensePlateNo,
                        reportType = reportType(action.reportType), channel = channel,
                        target = target
                    )) { guard.isValid() }
                    // If waiting is cancelled, the share job returned by the view model (when
                    // non-null) is cancelled before the cancellation propagates.
                    val result = try { event.await() } catch (e: CancellationException) { job?.cancel(); throw e }
                    if (!guard.isValid()) return@coroutineScope
                    when (result) {
                        ReportShareEvent.Success -> ToastUtil.showShort("分享成功")
                        is ReportShareEvent.Failed -> ToastUtil.showShort(result.message)
                    }
                }
            }
        }
    }
    /**
     * Maps the action's report type to a numeric code. For example, "construction" gives 3, and
     * null or any unknown string gives 0.
     */
    internal fun reportType(type: String?) = when (type) { "pre_inspection" -> 1; "construction" -> 3; "delivery_check" -> 5; else -> 0 }
    private data class Choice(val label: String, val method: String, val target: String)
}
