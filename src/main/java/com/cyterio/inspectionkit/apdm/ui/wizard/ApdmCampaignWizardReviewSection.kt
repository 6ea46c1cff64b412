/*
 * Renders the review step of a campaign wizard inside a Column. With no campaign, it collects
 * title, kind and mode into caller-owned MutableStates and submits them through execute to
 * wizard.create. With a campaign, it shows the draft version and save status, lets the user jump
 * to another step via wizard.move, and reloads via wizard.load. Every input is disabled while
 * state.busy is true. An error line appears below either branch when state.error or localError is
 * set.
 */
package com.cyterio.inspectionkit.apdm.ui.wizard

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.cyterio.inspectionkit.apdm.data.ApdmCampaignViewDto
import com.cyterio.inspectionkit.apdm.ui.components.ReviewAction
import com.cyterio.inspectionkit.apdm.ui.components.ReviewChoice
import com.cyterio.inspectionkit.apdm.ui.components.ReviewField

internal class ApdmCampaignWizardReviewSection(
    private val campaign: ApdmCampaignViewDto?,
    private val state: ApdmWizardState,
    private val wizard: ApdmCampaignWizardController,
    private val currentStep: String,
    private val title: MutableState<String>,
    private val kind: MutableState<String>,
    private val mode: MutableState<String?>,
    private val execute: (suspend () -> Unit) -> Unit,
    private val localError: MutableState<Boolean>
) {
    @Composable
    fun ColumnScope.Render() {
        // A null campaign means no draft exists yet, so the creation form is shown instead of the
        // draft controls.
        if (campaign == null) {
            ReviewField(
                "活动名称（可选，服务器可提供默认名称）",
                title.value,
                { value -> title.value = value },
                disabled = state.busy
            )
            ReviewChoice(
                "活动类型",
                kind.value,
                WizardKindOptions,
                { value -> kind.value = value },
                state.busy
            )
            // "auto" leaves the mode unset so the server default applies
            ReviewChoice(
                "活动模式",
                mode.value ?: "auto",
                listOf("auto" to "自动（使用服务器默认模式）") + WizardModeOptions,
                { value -> mode.value = value.takeUnless { it == "auto" } },
                state.busy
            )
            // Passes the current field values as they stand, so mode is null when "auto" was
            // picked; the call runs through execute rather than directly during composition.
            ReviewAction(
                "创建草稿",
                { execute { wizard.create(kind.value, mode.value, title.value) } },
                loading = state.busy
            )
        } else {
            // A non-empty dirty collection means unsaved edits, and the text then says
            // confirmation is not possible.
            WizardText(
                "草稿版本 ${campaign.version} · " +
                    if (state.dirty.isEmpty()) "当前修改已保存" else "有未保存修改，不能确认"
            )
            // Picking a step calls wizard.move directly, not through execute.
            ReviewChoice(
                "编辑步骤",
                currentStep,
                WizardSteps,
                { value -> wizard.move(value) },
                state.busy
            )
            ReviewAction(
                "重新读取草稿与权限（会丢弃未保存修改）",
                { execute { wizard.load(campaign.id) } },
                state.busy
            )
        }
        // The text from state.error wins; localError alone shows the fixed hint text.
        if (state.error != null || localError.value) {
            WizardText(
                text = state.error ?: "请核对字段、已发布来源和当前版本。此操作没有自动确认或启动。",
                modifier = Modifier.padding(top = 12.dp)
            )
        }
    }
}
