/*
 * Gives message composables access to chat-page context through composition locals: actions, the
 * current message, the campaign, the plan and the settled answers. Without a provider, the
 * Detached defaults apply. In that case send and sendBi return false, focusComposer does nothing,
 * tapSettled emits nothing, and aiChatAttached reports false. aiPlanStepOpen combines the
 * message's answers, the busy flag and the plan's currentStep to decide whether a step can be
 * tapped.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf

import com.google.gson.JsonObject
import com.cyterio.inspectionkit.apdm.data.AiAttachmentInfoDto
import com.cyterio.inspectionkit.apdm.data.ApdmCampaignMonitorDto
import com.cyterio.inspectionkit.bi.domain.BiAnswer
import com.cyterio.inspectionkit.composeUI.zhicheai.AiChatTap

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/** 消息动作（默认 Detached = 静默 no-op）。 */
internal class AiChatActions(
    /** 发送一条消息：(text, answers, attachments) -> 是否已发送。 */
    val send: (text: String, answers: JsonObject?, attachments: List<AiAttachmentInfoDto>) -> Boolean,
    val busy: Boolean,
    /** 把键盘焦点拉回输入框。 */
    val focusComposer: () -> Unit,
    /** 规划页落定卡点击流。 */
    val tapSettled: Flow<AiChatTap>,
    /** 是否脱离聊天页环境。 */
    internal val detached: Boolean = false,
    /** 发送一条结构化回复：(summary, answer) -> 是否已受理。 */
    val sendBi: (summary: String, answer: BiAnswer) -> Boolean = { _, _ -> false },
)

/**
 * This is the fallback when nothing provides LocalAiChatActions, so controls rendered outside the
 * chat page do nothing when used.
 */
private val Detached = AiChatActions(
    send = { _, _, _ -> false },
    busy = false,
    focusComposer = {},
    tapSettled = emptyFlow(),
    detached = true,
)

/**
 * Because this uses compositionLocalOf, composables that read it recompose when a new value is
 * provided.
 */
internal val LocalAiChatActions = compositionLocalOf { Detached }
internal val LocalAiChatMessage = compositionLocalOf { AiChatMessageInfo() }
internal val LocalAiChatCampaign = compositionLocalOf<ApdmCampaignMonitorDto?> { null }
internal val LocalAiChatPlan = compositionLocalOf<JsonObject?> { null }
/** 体检落定作答汇总。 */
internal val LocalAiChatSettled = compositionLocalOf<JsonObject?> { null }

/** 聊天主环境是否可用。 */
@Composable
internal fun aiChatAttached(): Boolean = !LocalAiChatActions.current.detached

/** 当前规划节点（currentStep）；无环境或非基本值时返回 null。 */
@Composable
internal fun currentPlanStep(): String? {
    // Returns null when no plan is provided, when the plan has no currentStep, or when currentStep
    // is an object or array.
    val step = LocalAiChatPlan.current?.get("currentStep") ?: return null
    return if (step.isJsonPrimitive) step.asString else null
}

/** step/取消 是否处于可点击态（已答过 + 未忙 + 是当前节点）。 */
@Composable
internal fun aiPlanStepOpen(step: String): Boolean {
    val actions = LocalAiChatActions.current
    val message = LocalAiChatMessage.current
    // For example, step "budget" is open only if the message's answers contain "budget", the chat
    // is not busy, and the plan's currentStep is "budget".
    return message.answers.contains(step) && !actions.busy && currentPlanStep() == step
}
