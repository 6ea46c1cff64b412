/*
 * Parses scanned QR text of the form "type:code" and runs a challenge flow against the API:
 * reporting the scan yields data for a confirmation prompt, then a confirm or cancel call is sent
 * for the same code. Results reach the screen as one-off effects through a buffered channel
 * exposed as a flow. A shared flag lets scan, confirm and cancel start a request only while no
 * other request from them is running.
 */
package com.cyterio.inspectionkit.view_model

import androidx.lifecycle.viewModelScope
import com.cyterio.inspectionkit.ktx.request
import com.cyterio.inspectionkit.model.QrcodeAuthChallengeRequest
import com.cyterio.inspectionkit.model.QrcodeAuthChallengeScanResult
import com.cyterio.inspectionkit.network.ApiService
import com.cyterio.inspectionkit.network.RetrofitClient
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

class QrcodeAuthChallengeViewModel : BaseViewModel() {
    private companion object {
        const val QRCODE_LOGIN_TYPE = "qrcode-auth"
        const val QRCODE_CHALLENGE_TYPE = "qrcode-auth-challenge"
        const val CHALLENGE_CODE_LENGTH = 40
    }

    private val api by lazy { RetrofitClient.getInstance().create(ApiService::class.java) }
    /**
     * Set by compareAndSet before each launch and cleared in the finish callback, so overlapping
     * taps or scans are dropped silently.
     */
    private val requestInFlight = AtomicBoolean(false)
    private val effectChannel = Channel<QrcodeAuthChallengeEffect>(Channel.BUFFERED)

    /**
     * receiveAsFlow hands each effect to a single collector rather than broadcasting it.
     */
    val effects = effectChannel.receiveAsFlow()

    fun handleScanResult(value: String) {
        // With limit 2, "qrcode-auth-challenge:ab:cd" gives code "ab:cd"; text without a colon
        // leaves code null and ends in the invalid branch.
        val parts = value.split(':', limit = 2)
        val type = parts.getOrNull(0)
        val code = parts.getOrNull(1)

        when {
            type == QRCODE_LOGIN_TYPE -> {
                emitMessage("暂不支持扫码切换账号")
            }

            // The code must be exactly 40 characters, counting any colons after the first.
            type == QRCODE_CHALLENGE_TYPE && code != null && code.length == CHALLENGE_CODE_LENGTH -> {
                if (!requestInFlight.compareAndSet(false, true)) return
                showLoading()
                viewModelScope.launch {
                    request(
                        api = { api.qrcodeAuthChallengeScanned(QrcodeAuthChallengeRequest(code)) },
                        success = { data ->
                            effectChannel.send(QrcodeAuthChallengeEffect.ShowConfirmation(code, data ?: QrcodeAuthChallengeScanResult()))
                        },
                        error = { emitMessage(it.message ?: "二维码授权失败") },
                        finish = {
                            requestInFlight.set(false)
                            hideLoading()
                        }
                    )
                }
            }

            else -> emitMessage("无效二维码")
        }
    }

    fun confirm(code: String) {
        submitChallengeEvent(code, confirmed = true)
    }

    fun cancel(code: String) {
        submitChallengeEvent(code, confirmed = false)
    }

    /**
     * Shares the in-flight flag with scans, so confirming while the scan report is still running
     * does nothing.
     */
    private fun submitChallengeEvent(code: String, confirmed: Boolean) {
        if (!requestInFlight.compareAndSet(false, true)) return
        showLoading()
        viewModelScope.launch {
            request(
                api = {
                    val body = QrcodeAuthChallengeRequest(code)
                    if (confirmed) api.qrcodeAuthChallengeConfirmed(body)
                    else api.qrcodeAuthChallengeCanceled(body)
                },
                success = { },
                error = { emitMessage(it.message ?: "二维码授权失败") },
                finish = {
                    requestInFlight.set(false)
                    hideLoading()
                }
            )
        }
    }

    private fun emitMessage(message: String) {
        // trySend does not suspend; if the buffer is full the message is dropped.
        effectChannel.trySend(QrcodeAuthChallengeEffect.ShowMessage(message))
    }
}
