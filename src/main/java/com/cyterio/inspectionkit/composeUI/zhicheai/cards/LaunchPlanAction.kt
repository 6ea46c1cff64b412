/*
 * Wraps a call to chat.launchPlanDraft as a no-argument callback, capturing every argument at
 * construction so the click handler needs none. The launching, launchError and launched values are
 * passed as MutableState holders, so anything launchPlanDraft stores in them reaches the
 * composables that read the same holders.
 */
package com.cyterio.inspectionkit.composeUI.zhicheai.cards

import androidx.compose.runtime.MutableState
import com.cyterio.inspectionkit.apdm.data.ApdmDailyWindowDto
import com.cyterio.inspectionkit.apdm.data.ApdmPlanCampaignCardDto
import com.cyterio.inspectionkit.apdm.data.ApdmPlanLaunchResultDto
import com.cyterio.inspectionkit.apdm.data.ApdmPlanRepository
import com.cyterio.inspectionkit.apdm.ui.campaign.ApdmDialogOwner
import com.cyterio.inspectionkit.composeUI.zhicheai.chat.AiChatActions
import kotlinx.coroutines.CoroutineScope

private class LaunchPlanAction(private val chat: AiChatActions, private val dialogs: ApdmDialogOwner, private val preview: ApdmPlanCampaignCardDto, private val firstSendText: String, private val shownWindow: ApdmDailyWindowDto?, private val launching: MutableState<Boolean>, private val scope: CoroutineScope, private val launchError: MutableState<String?>, private val repository: ApdmPlanRepository, private val messageId: String, private val immediately: Boolean, private val windowChanged: Boolean, private val launched: MutableState<Pair<ApdmPlanLaunchResultDto, String>?>) : () -> Unit {
    override fun invoke() {
        // Arguments pass through in the order they were captured. The Booleans immediately and
        // windowChanged sit side by side, so swapping them at the construction site still
        // compiles.
        chat.launchPlanDraft(dialogs, preview, firstSendText, shownWindow, launching, scope, launchError, repository, messageId, immediately, windowChanged, launched)
    }
}
