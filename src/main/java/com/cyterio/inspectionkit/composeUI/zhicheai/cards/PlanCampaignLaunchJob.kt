/*
 * Performs one plan launch and reports it through Compose states that the caller owns. run asks
 * the repository to launch the message's plan, falling back to defaultPlanRepository when none was
 * injected. On success it stores the result and posts a chat message built with answer and send.
 * On any failure other than cancellation it sets launchError instead. launching is reset to false
 * on every exit path.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import androidx.compose.runtime.MutableState

import com.cyterio.inspectionkit.apdm.data.ApdmDailyWindowDto
import com.cyterio.inspectionkit.apdm.data.ApdmPlanRepository
import com.cyterio.inspectionkit.apdm.data.ApdmPlanLaunchResultDto
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.AiChatActions

import java.util.concurrent.CancellationException

@Suppress("NAME_SHADOWING", "ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE", "RemoveExplicitTypeArguments", "LocalVariableName", "UNUSED_ANONYMOUS_PARAMETER", "RemoveRedundantQualifierName", "PropertyName", "unused", "RemoveRedundantSpread", "CanBeVal", "MemberVisibilityCanBePrivate")
internal class PlanCampaignLaunchJob(
    private val repository: ApdmPlanRepository?,
    private val messageId: String,
    private val immediately: Boolean,
    private val windowChanged: Boolean,
    private val shownWindow: ApdmDailyWindowDto,
    private val firstSendText: String?,
    private val chat: AiChatActions,
    private val launched: MutableState<Pair<ApdmPlanLaunchResultDto, String>?>,
    private val launchError: MutableState<String?>,
    private val launching: MutableState<Boolean>
) {
    public suspend fun run() {
        try {
            val repo = repository ?: defaultPlanRepository
            // The mode is "immediately" or "as_scheduled". The window is sent only when the user
            // changed it and is null otherwise.
            val result = repo.launch(
                messageId,
                if (immediately) "immediately" else "as_scheduled",
                if (windowChanged) shownWindow else null
            )
            // A null firstSendText is stored as an empty string, so the second value of the pair
            // is never null.
            launched.value = result to (firstSendText ?: "")
            send(
                chat,
                "活动启动了",
                answer("launch", PlanCampaignLaunchAnswerLambda(result))
            )
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation propagates rather than being reported as a
            // failed launch.
            throw e
        } catch (e: Throwable) {
            // The notice is a fixed text, and the caught exception's details are not shown.
            launchError.value = "没有启动成功。活动方案可能在这之后改过，可以让我重新生成预览。"
        } finally {
            // Runs after success, failure and cancellation alike, so inputs gated on launching are
            // always re-enabled.
            launching.value = false
        }
        return
    }

}
