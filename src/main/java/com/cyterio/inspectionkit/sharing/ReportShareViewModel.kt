/*
 * Shares a vehicle report to WeChat or WeCom as a mini-program card. share() runs quick guards,
 * then launches a coroutine that fetches share data from ApiService, replaces its title and
 * description, and hands it to WXShare. Results reach the UI only through the events flow, as
 * Failed or Success. The sharing flag is set before launch and cleared in finally, so a second
 * request is rejected while one is running. The caller's isRequestValid callback is checked again
 * around each network call, and a successful share starts a separate, best-effort logging call
 * when an order number is present.
 */
package com.cyterio.inspectionkit.sharing

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import com.cyterio.inspectionkit.model.DevOrg
import com.cyterio.inspectionkit.model.MiniProgramShare
import com.cyterio.inspectionkit.model.Store
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient
import com.cyterio.inspectionkit.utils.EnvTypeId
import com.cyterio.inspectionkit.utils.EnvUtil
import com.cyterio.inspectionkit.utils.SPUtil.KEY_ORG
import com.cyterio.inspectionkit.utils.SPUtil.KEY_STORE
import com.cyterio.inspectionkit.utils.SPUtil.getModel
import com.cyterio.inspectionkit.wxapi.WXShare
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class ReportShareViewModel : ViewModel() {
    private val api by lazy { RetrofitClient.getInstance().create(ApiService::class.java) }
    /**
     * True from just before the coroutine launches until it ends; while it is set, share() emits a
     * busy failure and returns null.
     */
    private var sharing = false

    /**
     * One spare buffer slot lets the non-suspending tryEmit calls in share() deliver an event;
     * tryEmit returns false and drops the event if a collector has not yet taken the previous one.
     */
    private val _events = MutableSharedFlow<ReportShareEvent>(extraBufferCapacity = 1)
    val events: SharedFlow<ReportShareEvent> = _events.asSharedFlow()

    /**
     * Returns the launched Job, or null when a guard rejects the request; an invalid request is
     * dropped without an event, while every other guard emits Failed.
     */
    fun share(request: ReportShareRequest, isRequestValid: () -> Boolean = { true }): Job? {
        if (!isRequestValid()) return null
        if (sharing) {
            _events.tryEmit(ReportShareEvent.Failed("正在发起分享，请稍候"))
            return null
        }
        val wxShare = WXShare.getInstance()
        when (request.channel) {
            ReportShareChannel.WEIXIN -> if (!wxShare.isWeixinAvailable()) {
                _events.tryEmit(ReportShareEvent.Failed("请先安装微信"))
                return null
            }
            ReportShareChannel.WECOM -> if (!wxShare.isWeWorkAvailable()) {
                _events.tryEmit(ReportShareEvent.Failed("请先安装企业微信"))
                return null
            }
        }
        // WeCom also needs a corp id on the saved org or store.
        if (request.channel == ReportShareChannel.WECOM &&
            !hasWeComConfig(getModel(KEY_ORG, DevOrg::class.java), getModel(KEY_STORE, Store::class.java))
        ) {
            _events.tryEmit(ReportShareEvent.Failed("门店尚未配置企业微信分享"))
            return null
        }
        sharing = true

        return viewModelScope.launch {
            try {
                // Checked again after launch and after the network call, so a request that became
                // invalid in between ends with a cancellation failure instead of opening the share
                // app.
                if (!isRequestValid()) {
                    emitFailure("分享已取消")
                    return@launch
                }
                val response = api.getReportShareData(
                    request.taskNo,
                    reportTab(request.reportType),
                    EnvUtil.getEnvConfig(EnvTypeId.Production).tag,
                    request.channel == ReportShareChannel.WECOM,
                    if (request.target == ReportShareTarget.SERVICE_AGENT) "sa" else null
                )
                val shareData = response.response
                if (!isRequestValid()) {
                    emitFailure("分享已取消")
                    return@launch
                }
                if (!response.success() || shareData == null) {
                    // A null or blank server message falls back to the default text.
                    emitFailure(response.message?.ifBlank { null } ?: "获取分享信息失败")
                    return@launch
                }

                // The server's title and description are replaced with locally built text.
                shareData.title = buildTitle(request)
                shareData.description = "车牌：${request.licensePlateNo.orEmpty()}"
                if (!launchShare(request.channel, shareData)) {
                    emitFailure("无法打开分享应用")
                    return@launch
                }
                // Cleared before the Success emit and the logging request; finally clears it again
                // on every path.
                sharing = false
                _events.emit(ReportShareEvent.Success)
                recordShare(request, isRequestValid)
            } catch (error: CancellationException) {
                throw error
            } catch (error: java.lang.Exception) {
                emitFailure(error.message?.ifBlank { null } ?: "获取分享信息失败")
            } finally {
                sharing = false
            }
        }
    }

    /**
     * False means the share app could not be opened. The WeCom branch reads the stored org and
     * store again when it runs.
     */
    private fun launchShare(
        channel: ReportShareChannel,
        shareData: MiniProgramShare
    ): Boolean {
        return when (channel) {
            ReportShareChannel.WEIXIN -> WXShare.getInstance().shareMiniProgram(shareData)
            ReportShareChannel.WECOM -> {
                val org = getModel(KEY_ORG, DevOrg::class.java)
                val store = getModel(KEY_STORE, Store::class.java)
                WXShare.getInstance().shareToCompany(
                    shareData,
                    org,
                    store
                )
            }
        }
    }

    private suspend fun emitFailure(message: String) {
        _events.emit(ReportShareEvent.Failed(message))
    }

    private fun recordShare(
        request: ReportShareRequest,
        isRequestValid: () -> Boolean
    ) {
        // Logging is skipped when orderNo is null or blank. It runs in its own coroutine, so the
        // share coroutine does not wait for it.
        val orderNo = request.orderNo?.takeIf { it.isNotBlank() } ?: return
        val body = JsonObject().apply {
            addProperty("reportType", request.reportType.normalizedReportType())
            addProperty("shareMethod", request.channel.method)
            addProperty("shareTarget", request.target.value)
        }
        viewModelScope.launch {
            try {
                if (!isRequestValid()) return@launch
                api.logReportShare(orderNo, body)
            } catch (error: CancellationException) {
                throw error
            } catch (ignored: java.lang.Exception) {
                // Logging the share is best effort; failures are ignored.
            }
        }
    }

    private fun buildTitle(request: ReportShareRequest): String {
        val prefix = if (request.target == ReportShareTarget.SERVICE_AGENT) "* " else ""
        // For example, SERVICE_AGENT with plate A123 and type 3 gives "* 车辆:A123的施工报告".
        return "${prefix}车辆:${request.licensePlateNo.orEmpty()}${reportTitle(request.reportType)}"
    }

    private fun hasWeComConfig(org: DevOrg?, store: Store?): Boolean {
        // True if either source has a non-blank corp id; a null org or store counts as blank.
        return !org?.weworkApiCorpId.isNullOrBlank() || !store?.weworkApiCorpId.isNullOrBlank()
    }

    /**
     * Types 2, 4 and any unlisted value fall to "quotation".
     */
    private fun reportTab(type: Int): String {
        return when (type) {
            0 -> "inspection"
            1 -> "preInspection"
            3 -> "construction"
            5 -> "deliveryCheck"
            else -> "quotation"
        }
    }

    private fun reportTitle(type: Int): String {
        return when (type) {
            0, 1 -> "的检测报告"
            3 -> "的施工报告"
            5 -> "的交车报告"
            else -> "的报价单"
        }
    }

    /**
     * Type 0 is logged as 2, and other values pass through unchanged; reportTab and reportTitle
     * still receive the raw value.
     */
    private fun Int.normalizedReportType(): Int {
        return if (this == 0) 2 else this
    }
}
