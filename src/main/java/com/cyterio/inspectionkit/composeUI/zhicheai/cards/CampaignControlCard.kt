/*
 * Renders a chat card that lets the user pause, resume or stop the current campaign, chosen by the
 * "action" field of a widget JSON payload. The payload picks an entry from the controls map, whose
 * status set decides whether the campaign can take that action. Pressing the button reads the
 * campaign's version, calls the repository with it, then sends a follow-up chat message with the
 * outcome. Card state (sending, error, done) lives in remembered Compose state.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

import com.google.gson.JsonObject
import com.cyterio.inspectionkit.apdm.data.ApdmRepository
import com.cyterio.inspectionkit.apdm.domain.ApdmCampaignStatusLabels
import com.cyterio.inspectionkit.composeUI.message.widgets.parseWidgetJson
import com.cyterio.inspectionkit.composeUI.zhicheai.PrilevioAiColors
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.LocalAiChatActions
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.LocalAiChatCampaign
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.LocalAiChatMessage
import com.cyterio.inspectionkit.composeUI.zhicheai.components.CardNotice
import com.cyterio.inspectionkit.composeUI.zhicheai.components.ChatCard
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrimaryButton
import com.cyterio.inspectionkit.composeUI.zhicheai.components.PrilevioAiIcons

import java.util.concurrent.CancellationException

import kotlinx.coroutines.launch


/**
 * Keys are the only action names the card accepts; each entry's status set gates readiness, e.g.
 * "resume" needs "paused" while "stop" accepts four statuses.
 */
private val controls by lazy {
    mapOf(
        "pause" to ControlCopy("暂停活动", "暂停后不再发送新消息，已发出的不受影响，随时可以继续。", "暂停活动", "活动已暂停。", PrilevioAiIcons.circlePause, PrilevioAiColors.amber, "paused", setOf("reaching")),
        "resume" to ControlCopy("继续活动", "继续后会在下一个每日时段接着发送。", "继续活动", "活动已继续。", PrilevioAiIcons.circlePlay, PrilevioAiColors.green, "resumed", setOf("paused")),
        "stop" to ControlCopy(
            "停止活动", "停止后活动结束，不再发送，也不能再继续。已发出的消息和线索都会保留。",
            "确认停止", "活动已停止。", PrilevioAiIcons.circleStop, PrilevioAiColors.destructive, "stopped",
            setOf("scheduled", "reaching", "paused", "reached"),
        ),
    )
}

/**
 * One repository instance, created on first use and shared by every card.
 */
private val repository by lazy { ApdmRepository() }

@Composable
fun CampaignControlCard(payload: String, streaming: Boolean) {
    val item = parseWidgetJson(payload)
    // Missing, non-primitive or unknown actions give null, and the card then draws nothing.
    val control = (item as? JsonObject)?.get("action")?.takeIf { it.isJsonPrimitive }?.asString
        ?.takeIf { controls.containsKey(it) }
    val campaign = LocalAiChatCampaign.current
    val actions = LocalAiChatActions.current
    val message = LocalAiChatMessage.current
    val scope = rememberCoroutineScope()
    // These states are remembered before the early return, so they are created on every
    // composition, including while streaming.
    val sending = remember { mutableStateOf(false) }
    val error = remember { mutableStateOf<String?>(null) }
    val done = remember { mutableStateOf(false) }
    if (streaming || control == null) return
    val copy = controls.getValue(control)
    // For example, status "reached" allows stop but neither pause nor resume.
    val ready = campaign != null && campaign.status in copy.from

    // Reads the current campaign version first, then applies the control with it.
    fun act() {
        // Blocks a second request while one is in flight.
        if (campaign == null || sending.value) return
        sending.value = true
        error.value = null
        scope.launch {
            try {
                // The version is fetched fresh for each press and passed to the control call.
                val version = repository.campaign(campaign.campaignId).summary.version
                when (control) {
                    "pause" -> repository.pause(campaign.campaignId, version)
                    "resume" -> repository.resume(campaign.campaignId, version)
                    else -> repository.end(campaign.campaignId, version)
                }
                // Setting done hides the button and switches the notice text.
                done.value = true
                actions.send(copy.done, JsonObject().apply { addProperty("step", "launch"); addProperty("campaignId", campaign.campaignId); addProperty("outcome", copy.outcome) }, emptyList())
            } catch (exception: Exception) {
                // Rethrowing cancellation lets the coroutine stop instead of showing the error
                // notice.
                if (exception is CancellationException) throw exception
                error.value = "没有操作成功，请稍后再试。"
            } finally {
                // Runs on success and failure, so the button leaves its loading state.
                sending.value = false
            }
        }
    }

    ChatCard(copy.icon, copy.title, Modifier, copy.color, campaign?.title) {
        // Priority: finished text, then a not-allowed notice naming the status label (or the raw
        // status), otherwise the description.
        val state = when {
            done.value -> copy.done
            !ready && campaign != null -> "活动现在是「${ApdmCampaignStatusLabels[campaign.status] ?: campaign.status}」，不能${copy.title}。"
            else -> copy.description
        }
        CardNotice(state)
        error.value?.let { CardNotice(it, danger = true) }
        // The button shows only on the latest message, before completion, and is disabled while
        // chat actions are busy.
        if (!done.value && message.latest && ready) {
            PrimaryButton(
                copy.button,
                ::act,
                loading = sending.value,
                disabled = actions.busy,
            )
        }
    }
}
