/*
 * Saves one campaign's coupon choice and reports it to a chat, exposing progress, error and
 * outcome as Compose state. save reloads the campaign, writes the coupon only in draft status,
 * then calls tell, which records the choice on a successful send or keeps choice and message in
 * unsent.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

import com.cyterio.inspectionkit.apdm.data.ApdmRepository
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.AiChatActions

import java.util.concurrent.CancellationException

internal class CouponChoiceSaver(
    private val repository: ApdmRepository,
    private val campaignId: String,
) {
    var saving by mutableStateOf<String?>(null)
    var saveError by mutableStateOf<String?>(null)
    var chosen by mutableStateOf<String?>(null)
    /**
     * Holds the choice and its message only after chat.send returns false; a later successful send
     * clears it.
     */
    var unsent by mutableStateOf<Pair<String, String>?>(null)

    suspend fun save(chat: AiChatActions, mode: String, couponCampaignId: String?, message: String) {
        // Returns without touching any state while the chat is busy.
        if (chat.busy) return
        saving = mode
        saveError = null
        try {
            val detail = repository.campaign(campaignId)
            // The coupon can only be changed while the campaign is still a draft.
            if (detail.summary.status == "draft") {
                // A null couponCampaignId is passed through as is, and tell reports it as "none".
                repository.setCoupon(campaignId, detail.summary.version, couponCampaignId)
                tell(chat, couponCampaignId ?: "none", message)
            } else {
                saveError = "活动已确认，请在活动详情中修改优惠券。"
            }
        } catch (cause: CancellationException) {
            throw cause
        } catch (t: Throwable) {
            logError("APDM coupon choice failed", t)
            saveError = "没有保存成功，请稍后重试。"
        } finally { saving = null }
    }

    fun tell(chat: AiChatActions, choice: String, message: String) {
        if (chat.send(message, null, emptyList())) { unsent = null; chosen = choice } else unsent = choice to message
    }
}
