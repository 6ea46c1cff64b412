/*
 * Shows a chat-message card with the server's preview of one campaign version named by a JSON
 * payload, with buttons to review it inline or open the campaign editor. ApdmCampaignPreviewWidget
 * parses the payload, checks the current user's import permission, then keys Preview by user,
 * store, campaign and version so that all of Preview's remembered state resets when any of them
 * changes. Preview fetches once streaming has ended and keeps the result only if its id and
 * version match the reference. Opening review swaps in InlineReview, which shows the wizard in
 * review-only mode only when the loaded campaign still has the expected version.
 */
package com.cyterio.inspectionkit.composeUI.message.widgets

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.cyterio.inspectionkit.apdm.data.ApdmCampaignPreviewResultDto
import com.cyterio.inspectionkit.apdm.data.ApdmWizardRepository
import com.cyterio.inspectionkit.apdm.domain.canManageApdmImports
import com.cyterio.inspectionkit.apdm.ui.wizard.ApdmCampaignWizard
import com.cyterio.inspectionkit.apdm.ui.wizard.rememberApdmCampaignWizard
import com.cyterio.inspectionkit.apdm.ui.wizard.WizardPreview
import com.cyterio.inspectionkit.composeUI.zhicheai.navigation.LocalPrilevioAiNavigator

import java.util.concurrent.CancellationException

@Composable
fun ApdmCampaignPreviewWidget(
    payload: String?,
    streaming: Boolean = false,
    repository: ApdmWizardRepository? = null,
) {
    // Reparses only when the payload string changes; a null reference shows the invalid-reference
    // message and renders nothing else.
    val ref = remember(payload) { parseApdmCampaignPreviewWidgetPayload(parseWidgetJson(payload)) }
    if (ref == null) {
        Text(
            text = "活动预览引用无效，请重新获取活动。",
            color = LabelColor,
            fontSize = 14.sp,
        )
        return
    }
    // Runs before any repository is created or fetch starts, so a user without import rights never
    // triggers a preview request.
    if (!canManageApdmImports(currentUser())) {
        Text(
            text = "当前账号无法查看活动预览。",
            color = LabelColor,
            fontSize = 14.sp,
        )
        return
    }
    val user = currentUser()
    val store = currentStore()
    // Recreate the preview whenever account, store, campaign or version changes.
    key("${user?.userId}:${store?.id}:${ref.campaignId}:${ref.expectedVersion}") {
        Preview(ref = ref, streaming = streaming, repository = repository)
    }
}

@Composable
private fun Preview(
    ref: ApdmCampaignVersionRef,
    streaming: Boolean,
    repository: ApdmWizardRepository?,
) {
    // Without an injected repository, a default one is created once and reused for the life of
    // this Preview.
    val repo = remember { repository ?: ApdmWizardRepository() }
    val navigator = LocalPrilevioAiNavigator.current
    var preview by remember { mutableStateOf<ApdmCampaignPreviewResultDto?>(null) }
    var failed by remember { mutableStateOf(false) }
    var revision by remember { mutableIntStateOf(0) }
    var reviewOpen by remember { mutableStateOf(false) }
    // Because revision is a key, a retry reruns this effect. Because streaming is a key, the fetch
    // starts when streaming turns false. Clearing preview and failed first makes each rerun show
    // the loading text instead of an old result.
    LaunchedEffect(ref.campaignId, ref.expectedVersion, revision, streaming) {
        preview = null
        failed = false
        if (streaming) return@LaunchedEffect
        // runCatching also catches coroutine cancellation, so onFailure rethrows
        // CancellationException and lets the effect stop instead of marking the preview failed.
        runCatching { repo.preview(ref.campaignId, ref.expectedVersion) }
            .onSuccess { result ->
                // Only accept a preview that matches the referenced campaign version.
                if (result.campaign.id == ref.campaignId && result.campaign.version == ref.expectedVersion) {
                    preview = result
                } else {
                    failed = true
                }
            }
            .onFailure { error ->
                if (error is CancellationException) throw error
                failed = true
            }
    }
    if (reviewOpen) {
        InlineReview(ref, repository)
        return
    }
    val activeNavigator = navigator
    Column(
        modifier = Modifier.padding(vertical = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = "活动预览",
            color = LabelColor,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier.padding(bottom = 12.dp),
        )
        // Local copy so the null check smart-casts the delegated state value.
        val value = preview
        if (value != null) {
            WizardPreview(value)
        } else {
            Text(
                text = when {
                    streaming -> "草稿整理完成后显示预览。"
                    failed -> "活动已更新或预览暂不可用，请打开活动页面查看最新内容。"
                    else -> "正在获取服务器预览…"
                },
                color = LabelColor,
                fontSize = 14.sp,
            )
        }
        if (failed) {
            // A retry increments revision, for example from 0 to 1, which restarts the fetch
            // effect above.
            ReviewAction("重新获取预览", { revision++ })
        }
        // Review is enabled only when a matching preview has loaded and nothing is streaming or
        // failed.
        val reviewDisabled = streaming || value == null || failed
        ReviewAction("核对并启动活动", { reviewOpen = true }, reviewDisabled)
        // The editor link appears only when a navigator is provided, and it is disabled while
        // streaming.
        if (activeNavigator != null) {
            ReviewAction(
                "打开活动编辑",
                { activeNavigator.openApdmCampaignWizard(ref.campaignId) },
                streaming,
            )
        }
    }
}

@Composable
private fun InlineReview(ref: ApdmCampaignVersionRef, repository: ApdmWizardRepository?) {
    val controller = rememberApdmCampaignWizard(ref.campaignId, repository)
    val navigator = LocalPrilevioAiNavigator.current
    var admission by remember { mutableStateOf(Admission.Loading) }
    val campaign = controller.state.campaign
    // Admission is decided once. While it is Loading, the first non-null campaign sets it. With an
    // expected version of 3, a loaded version of 3 gives Allowed and a loaded version of 4 gives
    // Stale. Later campaign changes no longer alter it.
    LaunchedEffect(admission, campaign, ref.expectedVersion) {
        if (admission == Admission.Loading) {
            campaign?.let {
                admission = if (it.version == ref.expectedVersion) Admission.Allowed else Admission.Stale
            }
        }
    }
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        navigator?.let {
            ReviewAction("打开活动编辑", { it.openApdmCampaignWizard(ref.campaignId) })
        }
        if (admission == Admission.Allowed) {
            ApdmCampaignWizard(
                wizard = controller,
                onImport = {
                    navigator?.openApdmImport()
                },
                reviewOnly = true,
            )
        } else {
            // Reached while admission is Loading or Stale; during Loading, any controller error
            // replaces the loading text.
            Text(
                text = when (admission) {
                    Admission.Stale -> "活动已更新，请打开活动编辑核对最新版本。"
                    else -> controller.state.error ?: "正在读取草稿与权限…"
                },
                color = LabelColor,
                fontSize = 14.sp,
            )
        }
    }
}
