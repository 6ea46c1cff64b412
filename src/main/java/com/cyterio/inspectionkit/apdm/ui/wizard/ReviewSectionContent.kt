/*
 * Renders one wizard step in a column: the editor for the current step, then the actions that the
 * campaign's status allows. Field edits go through edit(stepName), which returns a change callback
 * for that step. Server actions run as suspend blocks on the wizard controller through execute. On
 * the review step, the preview, the review toggle and the confirm action stay disabled while
 * state.dirty holds unsaved edits.
 */
package com.cyterio.inspectionkit.apdm.ui.wizard

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.cyterio.inspectionkit.apdm.data.ApdmCampaignDefinitionDto
import com.cyterio.inspectionkit.apdm.data.ApdmCampaignViewDto
import com.cyterio.inspectionkit.apdm.ui.components.ReviewAction

@Composable
internal fun ColumnScope.ReviewSectionContent(
    currentStep: String,
    draft: ApdmCampaignDefinitionDto,
    disabled: Boolean,
    edit: (String) -> (ApdmCampaignDefinitionDto) -> Unit,
    state: ApdmWizardState,
    wizard: ApdmCampaignWizardController,
    onImport: () -> Unit,
    execute: (suspend () -> Unit) -> Unit,
    campaign: ApdmCampaignViewDto?,
    confirmDraft: () -> Unit,
    launch: () -> Unit,
) {
    // Any other step name, including "review", renders no editor here.
    when (currentStep) {
        "basics" -> WizardBasics(
            draft = draft,
            disabled = disabled,
            onChange = edit("basics"),
            identityFrozen = state.identityFrozen,
        )
        "schedule" -> WizardSchedule(draft, disabled, edit("schedule"))
        "content" -> WizardContent(
            draft = draft,
            disabled = disabled,
            onChange = edit("content"),
            wizard = wizard,
            execute = execute,
        )
        "audience" -> WizardAudience(
            draft = draft,
            disabled = disabled,
            onChange = edit("audience"),
            wizard = wizard,
            onImport = onImport,
        )
    }
    // Every non-review step gets a save action that moves to the next step only when wizard.save
    // reports success.
    if (currentStep != "review") {
        ReviewAction(
            title = "保存这一步并继续",
            onPress = {
                execute {
                    // The step is re-read from controller state when the block runs, so it can
                    // differ from currentStep as captured at composition, and a review step is
                    // skipped.
                    val step = wizard.state.step
                    if (step == "review") return@execute
                    if (wizard.save(step)) {
                        wizard.move(wizardNextStep(currentStep))
                    }
                }
            },
            disabled = disabled,
            loading = state.busy,
        )
    }
    // Preview and draft confirmation appear only on the review step, for a loaded campaign whose
    // status is in Mutable.
    if (currentStep == "review" && campaign != null && campaign.status in Mutable) {
        // Previewing is blocked while edits are unsaved, because the preview reflects the saved
        // version.
        ReviewAction(
            title = "获取当前已保存版本的实际预览",
            onPress = { execute { wizard.preview() } },
            disabled = disabled || state.dirty.isNotEmpty(),
            loading = state.busy,
        )
        state.preview?.let { WizardPreview(it) }
        if (campaign.status == "draft") {
            // The toggle unlocks only once a preview exists and nothing is dirty, and confirming
            // is further gated by wizard.canConfirm.
            WizardToggle(
                title = "我已核对最新实际消息、排除原因及容量警告",
                checked = state.reviewed,
                setChecked = wizard::reviewed,
                disabled = disabled || state.preview == null || state.dirty.isNotEmpty(),
            )
            ReviewAction(
                title = "人工确认活动（不启动）",
                onPress = { confirmDraft() },
                disabled = state.busy || !wizard.canConfirm,
            )
        }
    }
    // Launch is shown for a scheduled campaign on any step, and it needs authorization and no
    // unsaved edits.
    if (campaign?.status == "scheduled") {
        ReviewAction(
            title = "单独确认并启动活动",
            onPress = { launch() },
            disabled = state.busy || !state.authorized || state.dirty.isNotEmpty(),
        )
    }
    // Once the campaign is reaching, only this notice is shown.
    if (campaign?.status == "reaching") {
        WizardText("活动已启动。可返回活动列表查看进度、暂停或结束。")
    }
}
