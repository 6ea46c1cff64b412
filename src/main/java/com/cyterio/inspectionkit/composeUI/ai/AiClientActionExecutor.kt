/*
 * Carries out the client actions attached to AI assistant messages: copying text, opening an app
 * page, opening the phone dialer, and sharing plain text or a report. execute picks a handler by
 * action type. Both public navigate entry points feed one private router that maps a page key to
 * an activity. The router calls onBeforeNavigation only once the required parameters are present
 * and a screen is about to open. A service record known only by order number is fetched
 * asynchronously, with at most one lookup per activity tracked in a weak map.
 */
package com.cyterio.inspectionkit.composeUI.ai

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import com.cyterio.inspectionkit.R
import com.cyterio.inspectionkit.activity.AiDetailActivity
import com.cyterio.inspectionkit.activity.ChatConversationActivity
import com.cyterio.inspectionkit.activity.MainActivity
import com.cyterio.inspectionkit.activity.ServiceRecordActivity
import com.cyterio.inspectionkit.activity.SettingActivity
import com.cyterio.inspectionkit.activity.TaskDetailActivity
import com.cyterio.inspectionkit.bi.navigation.BiRoute
import com.cyterio.inspectionkit.composeUI.message.widgets.ClientAction
import com.cyterio.inspectionkit.composeUI.message.widgets.ClientActionType
import com.cyterio.inspectionkit.composeUI.message.widgets.OrderCardNavigation
import com.cyterio.inspectionkit.model.TaskInfo
import com.cyterio.inspectionkit.model.params.ServiceRecordEntryParams
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.network.ai.AiContextManager
import com.cyterio.inspectionkit.utils.ToastUtil
import java.util.WeakHashMap
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.job
import kotlinx.coroutines.launch

object AiClientActionExecutor {
    /**
     * Holds the running record lookup for each activity. Weak keys let a discarded activity drop
     * out of the map, and the finally block in the lookup also removes the entry.
     */
    private val recordRequests =
        WeakHashMap<AppCompatActivity, Job>()

    fun execute(
        activity: AppCompatActivity,
        action: ClientAction,
        onBeforeNavigation: () -> Unit = {}
    ) {
        // Action types not listed here are ignored. For Copy and Call, value is used only when
        // text or phone is null, not when it is blank.
        when (action.type) {
            ClientActionType.Copy -> copy(activity, action.text ?: action.value, action.toast)
            ClientActionType.Navigate -> navigate(activity, action.page, action.params, onBeforeNavigation)
            ClientActionType.Call -> call(activity, action.phone ?: action.value)
            ClientActionType.Share -> {
                // Report shares go to AiReportShareExecutor. Every other share sends plain text
                // built by share below.
                if (action.shareType == "report") {
                    AiReportShareExecutor.execute(activity, action)
                } else {
                    share(activity, action)
                }
            }
            else -> Unit
        }
    }

    /**
     * Converts an order card's navigation into the router's string map. A null number becomes an
     * empty string, which the router treats as missing because it filters out blank values.
     */
    fun navigate(
        activity: AppCompatActivity,
        navigation: OrderCardNavigation,
        onBeforeNavigation: () -> Unit = {}
    ) {
        navigate(
            activity = activity,
            page = navigation.page,
            params = buildMap {
                put("taskNo", navigation.taskNo.orEmpty())
                put("orderNo", navigation.orderNo.orEmpty())
                put("serviceRecordNo", navigation.serviceRecordNo.orEmpty())
            },
            onBeforeNavigation = onBeforeNavigation
        )
    }

    private fun navigate(
        activity: AppCompatActivity,
        page: String?,
        params: Map<String, String>,
        onBeforeNavigation: () -> Unit
    ) {
        when (page) {
            "task_timeline",
            "quotation",
            "delivery_check",
            "construction_job",
            "pre_inspection",
            "construction_schedule",
            "settlement" -> {
                // A missing or blank taskNo returns silently, with no toast and no
                // onBeforeNavigation call.
                val taskNo = params["taskNo"]?.takeIf(String::isNotBlank) ?: return
                onBeforeNavigation()
                TaskDetailActivity.startActivity(activity, TaskInfo().apply { this.taskNo = taskNo })
            }

            "order_detail",
            "task_detail",
            "inspection",
            "pending_issues" -> {
                val taskNo = params["taskNo"]?.takeIf(String::isNotBlank) ?: return
                onBeforeNavigation()
                TaskDetailActivity.startActivity(activity, TaskInfo().apply { this.taskNo = taskNo })
            }

            "service_record" -> {
                val taskNo = params["taskNo"]?.takeIf(String::isNotBlank)
                val orderNo = params["orderNo"]?.takeIf(String::isNotBlank)
                val serviceRecordNo = params["serviceRecordNo"]?.takeIf(String::isNotBlank)
                // Opening directly needs serviceRecordNo, or both taskNo and orderNo. For example,
                // only orderNo "A1" starts a lookup by order, only taskNo shows the
                // incomplete-info toast, and taskNo plus orderNo opens with a null
                // serviceRecordId.
                if (serviceRecordNo == null && (taskNo == null || orderNo == null)) {
                    if (orderNo != null) openServiceRecordByOrder(activity, orderNo, onBeforeNavigation)
                    else ToastUtil.showShort("服务记录信息不完整")
                    return
                }
                onBeforeNavigation()
                ServiceRecordActivity.startActivity(
                    activity,
                    ServiceRecordEntryParams(
                        serviceRecordId = serviceRecordNo,
                        taskNo = taskNo,
                        orderNo = orderNo
                    )
                )
            }

            "report",
            "pre_inspection_report",
            "construction_report",
            "delivery_check_report",
            "inspection_report" -> AiReportNavigationExecutor.open(activity, page, params, onBeforeNavigation)

            "profile",
            "settings" -> {
                onBeforeNavigation()
                SettingActivity.startActivity(
                    activity,
                    if (page == "profile") R.id.userCenter else R.id.settingFragment
                )
            }

            "task_list",
            "inbox",
            "history_list",
            "reservations_center",
            "leads_center",
            "maintenance_plans" -> {
                onBeforeNavigation()
                MainActivity.openAiPage(activity, page)
            }

            "bi_card",
            "bi_dataset",
            "bi_dashboard" -> {
                // BI pages depend on BiRoute.reachable(). When it returns false, the same
                // unsupported-page toast as for unknown pages is shown.
                if (!BiRoute.reachable()) {
                    ToastUtil.showShort("暂不支持打开该页面")
                    return
                }
                onBeforeNavigation()
                MainActivity.openBiPage(activity, page, params)
            }

            "lead_detail" -> {
                val leadId = params["leadId"]?.takeIf(String::isNotBlank) ?: return
                onBeforeNavigation()
                AiDetailActivity.start(activity, page, leadId)
            }

            "chat_room" -> {
                val roomId = params["roomId"]?.takeIf(String::isNotBlank) ?: return
                onBeforeNavigation()
                ChatConversationActivity.start(activity, roomId)
            }

            "reservation_detail" -> {
                val reservationId = params["reservationId"]?.takeIf(String::isNotBlank) ?: return
                onBeforeNavigation()
                AiDetailActivity.start(activity, page, reservationId)
            }

            else -> ToastUtil.showShort("暂不支持打开该页面")
        }
    }

    /**
     * Finds the service record for an order and opens it. The before callback runs only if
     * navigation actually happens.
     */
    private fun openServiceRecordByOrder(
        activity: AppCompatActivity,
        orderNo: String,
        before: () -> Unit
    ) {
        // While a lookup for this activity is still active, further taps do nothing.
        if (recordRequests[activity]?.isActive == true) return
        // The generation is captured now so that a result arriving after an account switch can be
        // discarded.
        val accountGeneration = AiContextManager.accountGeneration.value
        // lifecycleScope cancels the job when the activity is destroyed. The observer below
        // cancels it earlier, on ON_STOP.
        recordRequests[activity] = activity.lifecycleScope.launch {
            val currentJob = coroutineContext.job
            // Abort the lookup once the activity is no longer visible
            val stopObserver = LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_STOP) currentJob.cancel()
            }
            activity.lifecycle.addObserver(stopObserver)
            try {
                // Asks for a single record (offset 0, limit 1) filtered by order number.
                val response = RetrofitClient.instance.create(ApiService::class.java)
                    .fetchRecorder(mapOf("order_no" to orderNo, "offset" to "0", "limit" to "1"))
                if (!response.success()) throw IllegalStateException(response.message ?: "服务记录查询失败")
                // The record must match the order and have a non-blank id. Otherwise the lookup
                // fails with the not-found message.
                val record = response.response?.firstOrNull { it.orderNo == orderNo && !it._id.isNullOrBlank() }
                    ?: throw IllegalStateException("未找到该工单对应的服务记录")
                // Opens the record only if the account is unchanged and the activity is still
                // resumed. Otherwise the result is dropped without a message.
                if (
                    accountGeneration == AiContextManager.accountGeneration.value &&
                    activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
                ) {
                    before()
                    ServiceRecordActivity.startActivity(activity, ServiceRecordEntryParams.from(record))
                }
            } catch (error: CancellationException) {
                throw error
            } catch (error: Exception) {
                // The error toast is suppressed if the account changed while the request was
                // running.
                if (accountGeneration == AiContextManager.accountGeneration.value) {
                    ToastUtil.showShort(error.message ?: "服务记录查询失败")
                }
            } finally {
                // Cleanup runs on success, failure and cancellation. Removing the observer avoids
                // leaking it, and removing the map entry lets the next tap start a new lookup.
                activity.lifecycle.removeObserver(stopObserver)
                recordRequests.remove(activity)
            }
        }
    }

    private fun copy(context: Context, value: String?, toast: String? = null) {
        // Blank or null text copies nothing and shows no toast.
        if (value.isNullOrBlank()) return
        // If the clipboard service is unavailable, the copy is skipped but the confirmation toast
        // below still appears.
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
        clipboard?.setPrimaryClip(ClipData.newPlainText("AI助手", value))
        // A blank custom toast falls back to the default message.
        ToastUtil.showShort(toast?.takeIf { it.isNotBlank() } ?: "已复制")
    }

    private fun call(context: Context, phone: String?) {
        val value = phone?.trim()
        if (value.isNullOrBlank()) return
        // runCatching absorbs failures such as no dialer app being installed. The number is
        // URI-encoded, so characters like '#' are kept inside the tel: URI.
        runCatching {
            context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:${Uri.encode(value)}")))
        }
    }

    private fun share(context: Context, action: ClientAction) {
        // Content comes from text, then value, then a summary of the non-blank identifiers joined
        // with " · ". For example, a plate and an order number give "车辆 X · 工单 Y". If all are
        // empty, nothing is shared.
        val content = action.text?.takeIf(String::isNotBlank)
            ?: action.value?.takeIf(String::isNotBlank)
            ?: listOfNotNull(
                action.licensePlateNo?.takeIf(String::isNotBlank)?.let { "车辆 $it" },
                action.orderNo?.takeIf(String::isNotBlank)?.let { "工单 $it" },
                action.reportNo?.takeIf(String::isNotBlank)?.let { "报告 $it" }
            ).joinToString(" · ").takeIf(String::isNotBlank)
            ?: return
        // A chooser is always shown, so the user picks the target app each time.
        context.startActivity(
            Intent.createChooser(
                Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, content)
                },
                "分享"
            )
        )
    }
}
